/*
 * Shows a dialog promoting one SpreadApp, which newInstance passes in through the fragment
 * arguments. onCreateView inflates the layout and binds the views, and onActivityCreated then
 * fills them from that argument. A click on the install view dismisses the dialog and either
 * launches the app, installs a cached APK or starts a download, and onDestroy releases the view
 * bindings.
 */
package com.lordenor.wxrd.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.SpreadApp;
import com.lordenor.wxrd.download.DownManager;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.PackageUtils;
import com.lordenor.wxrd.util.TextFontUtils;

import java.io.File;

/**
 * 推广下载弹框
 */
public class AppInstallDialog extends DialogFragment {

	@BindView(R.id.iv_app_cover)
	ImageView mCover;
	@BindView(R.id.tv_app_name)
	TextView mAppName;
	@BindView(R.id.tv_app_desc)
	TextView mDesc;
	@BindView(R.id.tv_get_info)
	TextView mColdInfo;
	@BindView(R.id.tv_install_app)
	TextView mInstall;

	private SpreadApp spreadApp;
	private Unbinder unbinder;

	public static DialogFragment newInstance(SpreadApp item) {
		DialogFragment fragment = new AppInstallDialog();
		Bundle args = new Bundle();
		// The key "item" must match the one read back in onActivityCreated.
		args.putParcelable("item", item);
		fragment.setArguments(args);
		// Setting the style here, before any dialog exists, makes it show without a title bar.
		fragment.setStyle(STYLE_NO_TITLE, 0);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_app_instapp, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments the views keep their layout defaults and spreadApp stays null, so the
		// install click does nothing.
		if (args != null) {
			spreadApp = args.getParcelable("item");
			ImageLoaderHelper.getInstance().displayCover(mCover, spreadApp.image);
			mAppName.setText(spreadApp.title);
			mDesc.setText(spreadApp.description);
			// The same "+score" text fills both strings, e.g. score 20 gives "+20", and is passed
			// to applyForegroundColor for mColdInfo.
			String coldValue = "+" + spreadApp.score;
			mColdInfo.setText(App.getStr(R.string.get_cold_value, coldValue));
			mInstall.setText(App.getStr(R.string.just_get_cold_value, coldValue));
			TextFontUtils.applyForegroundColor(mColdInfo, App.getResourcesColor(R.color.red), coldValue);
		}
	}

	@OnClick(R.id.tv_install_app)
	public void startDownloadListener(View v) {
		// spreadApp is null when no arguments were read, and the handler then ignores the click
		// without dismissing.
		if(null!=spreadApp) {
			// The dialog is dismissed before the branch runs, so it closes whichever action
			// follows.
			dismiss();
			File file = DownManager.getApkFile(spreadApp.url);
			// An installed package takes precedence: if spreadApp.pkg is installed, the app is
			// launched even when the APK file for the URL also exists. Only when neither is true
			// does a download start.
			if (PackageUtils.isPackageInstalled(spreadApp.pkg)) {
				PackageUtils.launchApp(spreadApp.pkg);
			} else if(file.exists()){
				PackageUtils.installApk(getActivity(),file);
			}else {
				DownManager.downloadWithPrompt(getActivity(), spreadApp);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unbinder is still null if onCreateView never ran, so the check keeps unbind from being
		// called on nothing.
		if(unbinder != null){
			unbinder.unbind();
		}
	}
}
