/*
 * Shows the app's on-screen prompts: a reusable drop-down list popup, an invite dialog, crouton
 * banners, several AlertDialog variants and a subscribe dialog. Each public dialog entry point
 * returns early on a null context and builds its dialog in a package-level builder called through
 * RunUtils. The crouton methods share one static Style and Configuration and set the style's
 * colours again on every call.
 */
package com.lordenor.wxrd.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.listener.ItemListener;
import com.lordenor.wxrd.share.ShareInfo;
import com.lordenor.wxrd.ui.dialog.InviteDialog;
import com.lordenor.wxrd.ui.dialog.SubscribeDialog;
import com.lordenor.wxrd.widget.crouton.Configuration;
import com.lordenor.wxrd.widget.crouton.Crouton;
import com.lordenor.wxrd.widget.crouton.Style;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.woodys.core.control.util.UnitUtils;

public class PromptUtils {

	public final static String TAG = "PromptManager";

	/**
	 * Created by the first showListPopup call and reused after that. Labels and listener are
	 * applied only while it is null, so later calls keep the first list and listener.
	 */
	private static PopupWindow popupWindow = null;

	/**
	 * Works as a toggle: a popup that is showing is dismissed, otherwise it drops down below
	 * anchor. The width is a quarter of App.sWidth (1080 gives 270) and the height wraps the list.
	 */
	public static void showListPopup(View anchor, String[] labels, ItemListener listener) {
		if (popupWindow == null) {
			ListView lv = new ListView(App.getAppContext());
			lv.setBackgroundColor(Color.GRAY);
			lv.setLayoutParams(new AbsListView.LayoutParams(UnitUtils.dip2px(App.getAppContext(), 60), UnitUtils.dip2px(App.getAppContext(), 100)));
			lv.setAdapter(new ArrayAdapter<String>(App.getAppContext(), android.R.layout.simple_list_item_1, labels));
			popupWindow = new PopupWindow(lv, (int)App.sWidth / 4, AbsListView.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchable(true);
			// The listener gets the popup so an item click can close it.
			listener.setPopupWindow(popupWindow);
			lv.setOnItemClickListener(listener);
		}
		try {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAsDropDown(anchor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showInviteDialog(final Activity activity, final ShareInfo shareInfo) {
		// A finishing activity is skipped; any exception while building or showing the dialog is
		// printed and swallowed.
		if (activity != null && !activity.isFinishing()) {
			try {
				InviteDialog dialog = new InviteDialog(activity, shareInfo);
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One shared instance for every crouton; both show methods set its text and background colours
	 * before each use.
	 */
	private static final Style croutonStyle = new Style.Builder().setBackgroundColorValue(0xFF6CCF72).setHeightDimensionResId(R.dimen.croutonSize).build();
	private static final Configuration croutonConfiguration = new Configuration.Builder().setDuration(600).build();

	/**
	 * Attaches the banner to the view with id view_crouton, which must exist in the activity's
	 * layout.
	 */
	public static void showCrouton(Activity activity, String message) {
		showCroutonWithId(activity, message, R.id.view_crouton);
	}

	public static void showCroutonWithId(Activity activity, String message, int id) {
		if (activity != null) {
			croutonStyle.setTextColor( App.getResourcesColor( R.color.crouton_white_color ) );
			croutonStyle.setBackgroundColor( App.getResourcesColor( R.color.crouton_light_green ) );
			Crouton.makeText( activity, message, croutonStyle, id ).setConfiguration( croutonConfiguration ).show();
		}
	}

	/**
	 * Same as showCroutonWithId, but shows the banner inside viewGroup; nothing happens if the
	 * activity or viewGroup is null.
	 */
	public static void showCroutonInGroup( Activity activity, String message, ViewGroup viewGroup ) {
		if( activity != null && viewGroup != null ) {
			croutonStyle.setTextColor( App.getResourcesColor( R.color.crouton_white_color ) );
			croutonStyle.setBackgroundColor( App.getResourcesColor( R.color.crouton_light_green ) );
			Crouton.makeText( activity, message, croutonStyle, viewGroup ).setConfiguration( croutonConfiguration ).show();

		}
	}

	public static void showTwoButtonDialog(Context context, @StringRes int titleId, @StringRes int msgid, @StringRes int negativeId, @StringRes int positiveId, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		if (context == null)
			return;
		// The builder takes its arguments in a different order from this method (negative id and
		// listener, then positive id and listener), so keep the lambda's mapping matched when
		// editing either signature.
		RunUtils.runSafely(() -> buildTwoButtonDialog(context, titleId, msgid, negativeId, negativeListener, positiveId, positiveListener));
	}

	static void buildTwoButtonDialog(Context context, int titleId, int msgid, int negativeId, DialogInterface.OnClickListener negativeListener, int positiveId, DialogInterface.OnClickListener positiveListener) {
		new AlertDialog.Builder(context).setTitle(titleId).setMessage(msgid).setNegativeButton(negativeId, negativeListener).setPositiveButton(positiveId, positiveListener).create().show();
	}

	public static void showTitledDialog(Context context, @StringRes int msgid, @StringRes int negativeId, @StringRes int positiveId, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		showTwoButtonDialog(context, R.string.empty, msgid, negativeId, positiveId, positiveListener, negativeListener);
	}

	public static void showConfirmDialog(Context context, @StringRes int msgid, @StringRes int negativeId, @StringRes int positiveId, DialogInterface.OnClickListener positiveListener) {
		// The negative button only dismisses the dialog; the positive action is the caller's.
		showTitledDialog(context, msgid, negativeId, positiveId, positiveListener, (dialog ,which )-> PromptUtils.dismissDialog(dialog,which));
	}

	static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	public static void showAlertDialog(Context context, @StringRes int msgid, DialogInterface.OnClickListener positiveListener) {
		if (context == null)
			return;
		RunUtils.runSafely(() -> buildAlertDialog(context, msgid, positiveListener));
	}

	static void buildAlertDialog(Context context, int msgid, DialogInterface.OnClickListener positiveListener) {
		// Cancel only dismisses; OK runs the caller's listener under the app_alert title.
		new AlertDialog.Builder(context).setTitle(R.string.app_alert).setMessage(msgid).setNegativeButton(R.string.cancel,(dialog,which)-> dismissReviewDialog(dialog,which)).setPositiveButton(R.string.ok, positiveListener).create().show();
	}

	static void dismissReviewDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	public static void showReviewDialog(Context context, @StringRes int msgid, DialogInterface.OnClickListener positiveListener) {
		if (context == null)
			return;
		RunUtils.runSafely(() -> buildReviewDialog(context, msgid, positiveListener));
	}

	static void buildReviewDialog(Context context, int msgid, DialogInterface.OnClickListener positiveListener) {
		// Like buildAlertDialog, but with the review title and review button labels.
		new AlertDialog.Builder(context).setTitle(R.string.app_review_alert).setMessage(msgid).setNegativeButton(R.string.review_cancel,(dialog,which)-> dismissSettingsDialog(dialog,which)).setPositiveButton(R.string.review_ok, positiveListener).create().show();
	}

	static void dismissSettingsDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	public static void showNoNetworkDialog(Context context, final DialogInterface.OnClickListener listener) {
		if (context == null)
			return;
		// Goes through RunUtils.runTask, unlike the other dialog entry points here, which use
		// runSafely.
		RunUtils.runTask(()->buildNoNetworkDialog(context, listener));
	}

	static AlertDialog buildNoNetworkDialog(final Context context, DialogInterface.OnClickListener listener) {
		// Calling show() on the builder creates and displays the dialog and returns it. The
		// positive button opens system settings, and the negative one hands retry to the caller's
		// listener.
		return new AlertDialog.Builder(context).setMessage(R.string.no_network_info).setPositiveButton(R.string.setting,(dialog,which)-> openNetworkSettings(context,dialog,which)).setNegativeButton(R.string.repeat_try, listener).show();
	}

	private static void openNetworkSettings(final Context context,DialogInterface dialog, int which) {
		PackageUtils.openSettings(context);
	}

	public static void showSubscribeDialog(FragmentActivity activity, final String title, final String description) {
		if( activity == null || title == null ) {
			return;
		}
		// The stored boolean under preference key 43 chooses between showing SubscribeDialog
		// through a fragment transaction and only prompting subscribe_success. title must be
		// non-null, but description may be null.
		if (PrefernceUtils.getBoolean(43)) {
			SubscribeDialog.newInstance(title, description).showInBackground(activity.getSupportFragmentManager().beginTransaction());
		} else {
			ToastUtils.showPrompt(App.getStr(R.string.subscribe_success));
		}
	}

}
