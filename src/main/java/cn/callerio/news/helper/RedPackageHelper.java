/*
 * Decides whether to show a red packet prompt on an activity's screen, then wires its tap and
 * close handlers. tryShowRedPacket gates on preference values, finds three views, and either opens
 * RedPacketFirstActivity straight away or shows the floating layout via refreshLayout and
 * scheduleShow, which plays a Tada animation after a delay. Login state and the user's is_newred
 * flag from App pick the branch, and every path ends with the layout hidden or the activity
 * opened.
 */
package cn.callerio.news.helper;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.ui.RedPacketFirstActivity;
import com.woodys.core.control.preference.preference.PrefernceUtils;

public class RedPackageHelper {

    public static void showRedPacket(Activity activity) {
        tryShowRedPacket(activity, true);
    }

    /**
     * Returns true only when it has just started RedPacketFirstActivity. When isShow is true it
     * never returns true, so showRedPacket ignores the result.
     */
    public static boolean tryShowRedPacket(final Activity activity, boolean isShow) {
        // Preference 176 defaults to true, so the prompt is on unless that key was stored as
        // false.
        if (!PrefernceUtils.getBoolean(176, true)) {
            return false;
        }
        // already shown as many times as allowed
        if (PrefernceUtils.getInt(178, 0) >= PrefernceUtils.getInt(177, 1)) {
            return false;
        }

        // A null activity or any missing view returns isShow unchanged, so callers get a result
        // without a layout to work on.
        if (activity == null) {
            return isShow;
        }
        final ImageView iv_red_packet = (ImageView) activity.findViewById(R.id.iv_red_packet);
        final RelativeLayout rl_red_packet_close = (RelativeLayout) activity.findViewById(R.id.rl_red_packet);
        final ImageView iv_close_packet = (ImageView) activity.findViewById(R.id.iv_close_packet);
        if (iv_close_packet == null || rl_red_packet_close == null || iv_red_packet == null) {
            return isShow;
        }
        if ("1".equals(PrefernceUtils.getString(123))) {
            if (!isShow) {
                // A logged-in user whose is_newred is not 0 skips both branches and still gets the
                // listeners, with visibility left as it was.
                if (!App.isLogin()) {
                    RedPacketFirstActivity.start(activity, null, 1);
                    return true;
                } else if (App.isLogin() && App.getUser().is_newred == 0) {
                    RedPacketFirstActivity.start(activity, null, 1);
                    return true;
                }
            } else {
                refreshLayout(rl_red_packet_close);
            }
            // Listeners are only attached while preference 123 is "1"; otherwise the layout is
            // just hidden.
            iv_red_packet.setOnClickListener(v -> onRedPacketClick(activity, rl_red_packet_close, v));
            iv_close_packet.setOnClickListener(v -> onCloseClick(rl_red_packet_close, v));
        } else {
            rl_red_packet_close.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Each branch starts RedPacketFirstActivity with the same arguments, then hides the layout so
     * it is not tapped again.
     */
    static void onRedPacketClick(final Activity activity, final RelativeLayout rl_red_packet_close, final View red_packet) {

        if (App.isLogin()) {
            if (App.getUser().is_newred == 0) {
                RedPacketFirstActivity.start(activity, null, 1);
            } else {
                RedPacketFirstActivity.start(activity, null, 1);
            }
        } else {
            RedPacketFirstActivity.start(activity, null, 1);
        }
        rl_red_packet_close.setVisibility(View.GONE);
    }

    static void onCloseClick(final RelativeLayout rl_red_packet_close, final View red_packet_close) {
        rl_red_packet_close.setVisibility(View.GONE);
    }


    private static void refreshLayout(final RelativeLayout rl_red_packet_close) {
        // Because of the && short-circuit, getUser is read only when logged in; not logged in, or
        // logged in with is_newred of 0, schedules the show.
        if (App.isLogin() && App.getUser().is_newred == 0) {
            scheduleShow(rl_red_packet_close);
        } else if (!App.isLogin()) {
            scheduleShow(rl_red_packet_close);
        } else {
            rl_red_packet_close.setVisibility(View.GONE);
        }
    }


    private static void scheduleShow(final RelativeLayout rl_red_packet_close) {
        // Repeats the preference 178 against 177 limit check, since refreshLayout can be reached
        // without it. With defaults 0 and 1, 0 >= 1 is false and the layout is shown.
        if (PrefernceUtils.getInt(178, 0) >= PrefernceUtils
                .getInt(177, 1)) {
            rl_red_packet_close.setVisibility(View.GONE);
            return;
        }

        rl_red_packet_close.setVisibility(View.VISIBLE);
        // The 500 ms delay runs playTada on the view's UI thread after the layout has been made
        // visible.
        rl_red_packet_close.postDelayed(() -> playTada(rl_red_packet_close), 500);
    }

    static void playTada(final RelativeLayout rl_red_packet_close) {
        YoYo.with(Techniques.Tada).interpolate(new
                AccelerateDecelerateInterpolator()).duration(1200).playOn(rl_red_packet_close);
    }
}
