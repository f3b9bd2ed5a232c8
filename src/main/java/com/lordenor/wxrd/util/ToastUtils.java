/*
 * Shows short toasts built from the application context. showToast calls Toast.makeText directly
 * on the main thread and posts the call to the main looper from any other thread. The prompt and
 * coin toasts inflate their own layouts and share shownMessages. A text is added to that list when
 * it is shown and removed by a delayed task about two seconds later, so the same text cannot show
 * again while its entry is held. showCommentScore uses stored flag 35 to choose between a one-time
 * dialog and these prompts.
 */
package com.lordenor.wxrd.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.event.InitUserDataEvent;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.ui.dialog.CommentSuccessDialog;
import com.lordenor.wxrd.widget.SuccessTickView;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.woodys.core.control.util.UnitUtils;

import java.util.ArrayList;

public class ToastUtils {
    /**
     * Read from App.isDebug() when the class loads; setDebugMode overrides it for later
     * showDebugToast calls.
     */
    private static boolean debugMode = App.isDebug();
    /**
     * Texts of prompts and coin toasts held back from repeating, added by the show methods and
     * removed by their delayed tasks.
     */
    private static final ArrayList<String> shownMessages = new ArrayList<>();

    public ToastUtils() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void showDebugToast(String message) {
        if (debugMode) {
            // Duration 0 is Toast.LENGTH_SHORT, as in every toast here.
            Toast.makeText(App.getAppContext(), message, 0).show();
        }

    }

    public static void showToast(final String string) {
        RunUtils.runSafely(() -> {
            showToastOnLooper(string);
        });
    }

    /**
     * On a thread other than main, this posts the Toast to the main looper so it can be created
     * there without blocking the calling thread.
     */
    static void showToastOnLooper(String string) {
        // Comparing loopers tells whether this runs on the main thread, in which case the toast is
        // shown at once.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(App.getAppContext(), string, 0).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(App.getAppContext(), string, 0).show());
        }

    }

    public static void showStringResToast(@StringRes int resId) {
        showToast(App.getStr(resId));
    }

    public static void showFormattedToast(int resId, Object... param1) {
        Context context = App.getAppContext();
        // With no extra arguments Java passes an empty array, not null, so the formatting branch
        // runs; the plain resId branch is taken only for an explicit null.
        if (param1 != null) {
            Toast.makeText(context, context.getString(resId, param1), 0).show();
        } else {
            Toast.makeText(context, resId, 0).show();
        }

    }

    public static void showCustomToast(@StringRes int resId) {
        Context context = App.getAppContext();
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.toast_custom, (ViewGroup) null);
            TextView tv = (TextView) view.findViewById(R.id.tv_content);
            tv.setText(context.getString(resId));
            Toast toast = new Toast(context);
            toast.setDuration(0);
            // Gravity 16 is Gravity.CENTER_VERTICAL, so the view is centred vertically with no
            // offset.
            toast.setGravity(16, 0, 0);
            toast.setView(view);
            toast.show();
        }

    }

    public static void showPromptRes(@StringRes int resId) {
        showPromptWithIcon(App.getStr(resId), true, false);
    }

    public static void showPrompt(String param0) {
        showPromptWithIcon(param0, true, false);
    }

    public static void showColdPrompt(String param0) {
        showPromptWithIcon(param0, false, true);
    }

    private static void showPromptWithIcon(String param0, boolean showIcon, boolean showCold) {
        showPromptItem(param0, showIcon, showCold, false);
    }

    public static void showRestrictedPrompt(String param0) {
        showPromptItem(param0, false, true, true);
    }

    /**
     * A msg already in shownMessages is dropped without showing. The icon flag shows the
     * SuccessTickView and plays its tick, and the cold flag shows the image view. The restricted
     * flag swaps that image, recolours the text and sets the container to 80 dp square. Text is 13
     * sp beside the tick and 15 sp otherwise.
     */
    private static void showPromptItem(final String msg, boolean showIcon, boolean showCold, boolean showRestricted) {
        if (!shownMessages.contains(msg)) {
            shownMessages.add(msg);
            Context context = App.getAppContext();
            Toast toast = Toast.makeText(context, msg, 0);
            // The offsets move the toast 1 px right and 16 px down from the centre.
            toast.setGravity(Gravity.CENTER, 1, 16);
            View view = View.inflate(context, R.layout.prompt_item, null);
            SuccessTickView iv_icon = (SuccessTickView) view.findViewById(R.id.iv_icon);
            RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
            ImageView iv_cold = (ImageView) view.findViewById(R.id.iv_cold);
            TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
            iv_icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
            iv_cold.setVisibility(showCold ? View.VISIBLE : View.GONE);
            if (showRestricted) {
                iv_cold.setImageResource(R.drawable.reward_icon_restrict);
                tv_text.setTextColor(App.getResourcesColor(R.color.cEEEC94));
                rl_container.getLayoutParams().width = UnitUtils.dip2px(context, 80.0F);
                rl_container.getLayoutParams().height = UnitUtils.dip2px(context, 80.0F);
            }

            if (showIcon) {
                iv_icon.playTick();
            }

            tv_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, showIcon ? 13.0F : 15.0F);
            tv_text.setText(msg);
            toast.setView(view);
            toast.show();
            // The delayed task is posted on the prompt's text view and frees the same text to be
            // prompted again after about two seconds.
            tv_text.postDelayed(() -> {
                removePrompt(msg);
            }, 2000L);
        }

    }

    static void removePrompt(String msg) {
        shownMessages.remove(msg);
    }


    /**
     * There are three cases. While flag 35 is unset and score is positive, an InitUserDataEvent is
     * posted, the success dialog opens and the flag is set, so this happens once; with a null
     * activity nothing happens and the flag stays unset. Later positive scores post the event and
     * show a cold prompt whose text ends with the score, for example 5 appended to
     * comment_post_score. A score of zero or less only shows the comment_post_score1 prompt, with
     * no event.
     */
    public static void showCommentScore(final FragmentActivity activity, final int score) {
        if (!PrefernceUtils.getFlag(35) && score > 0) {
            if (activity != null) {
                BusProvider.post(new InitUserDataEvent());
                RunUtils.runSafely(() -> showCommentSuccessDialog(activity, score));
                PrefernceUtils.setValue(35, true);
            }
        } else if (score > 0) {
            BusProvider.post(new InitUserDataEvent());
            showColdPrompt(App.getStr(R.string.comment_post_score) + score);
        } else {
            showPrompt(App.getStr(R.string.comment_post_score1));
        }

    }

    static void showCommentSuccessDialog(FragmentActivity activity, int score) {
        new CommentSuccessDialog(activity, score + "").show();
    }


    public static void showCoinToast(final String msg, boolean isBonus) {
        // Empty messages are ignored. The check uses the same shownMessages list as the prompts,
        // so a coin toast and a prompt with equal text hold each other back.
        if (!TextUtils.isEmpty(msg) && !shownMessages.contains(msg)) {
            shownMessages.add(msg);
            Context context = App.getAppContext();
            Toast toast = Toast.makeText(context, msg, 0);
            toast.setGravity(Gravity.CENTER, 1, 16);
            View view = View.inflate(context, R.layout.prompt_video_coin_item, null);

            TextView tv_text = (TextView) view.findViewById(R.id.coin_count);
            ImageView coin_bg = (ImageView) view.findViewById(R.id.coin_bg);
            // isBonus only chooses the background image.
            coin_bg.setImageResource(isBonus ? R.drawable.push_coin_bonus : R.drawable.video_bonus);
            tv_text.setText(msg);
            toast.setView(view);
            toast.show();
            tv_text.postDelayed(() -> {
                removeCoinPrompt(msg);
            }, 2000L);
        }

    }

    static void removeCoinPrompt(String msg) {
        shownMessages.remove(msg);
    }

}
