/*
 * Shows a red packet screen: tapping the open button spins it while a "job_packet" request runs,
 * then reveals the reward or a message. The network callbacks only store the result in redPacket.
 * The spin animation polls that field on each repeat, then stops and fills in the gold count and
 * info text. Failed requests are retried up to twice unless the error's message code is 201030.
 * The animator is torn down in onStop and restarted in onStart while the button is marked
 * selected, and a one-time layout listener sizes the packet image to the open button.
 */
package com.lordenor.wxrd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MyActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.RedPacket;
import com.lordenor.wxrd.event.InitUserDataEvent;
import com.lordenor.wxrd.listener.OnDelayedClickListener;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.util.Map;

public class RedPacketActivity extends MyActivity {

    private static final String IS_FIRST_GET_RED_PACKET_EXTRA = "RedPacketActivity.IS_FIRST_GET_RED_PACKET";
    /**
     * 红包图片
     */
    @ID(id = R.id.iv_red_packet)
    ImageView redPacketImage;

    /**
     * 关闭按钮
     */
    @ID(id = R.id.iv_close_packet)
    private ImageView closeButton;

    /**
     * 标题view
     */
    @ID(id = R.id.tv_packet_title)
    private TextView titleView;

    /**
     * 金币数量文字
     */
    @ID(id = R.id.tv_gold_value)
    TextView goldView;

    /**
     * 中间部分的"开"圆圈
     */
    @ID(id = R.id.btn_view)
    View openButton;
    /**
     * 信息文字
     */
    @ID(id = R.id.tv_packet_info)
    TextView infoView;

    /**
     * Set when a spin starts; onStop nulls it while it is running, so onStart can tell that it
     * must restart.
     */
    ObjectAnimator rotateAnimator;

    /**
     * Stays null until a response or a final error arrives; once set, it is the signal that stops
     * the spin.
     */
    RedPacket redPacket;
    /**
     * Counts failed attempts since the last tap and is reset to 0 on each open click.
     */
    private int retryCount;
    /**
     * 开始文字
     */
    @ID(id = R.id.tv_start)
    TextView startView;
    /**
     * 结束文字
     */
    @ID(id = R.id.tv_end)
    TextView endView;

    public static void start(Context context, boolean isGet) {
        Intent intent = new Intent(context, RedPacketActivity.class);
        intent.putExtra(IS_FIRST_GET_RED_PACKET_EXTRA, isGet);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_red_packet);
        ViewHelper.init(this);
        setupHardwareLayer();
        startView.setVisibility(View.GONE);
        endView.setText("元");
        // Falls back to "4" when preference 80 is unset.
        titleView.setText(App.getStr(R.string.day_packet_count_1, PrefernceUtils.getString(80) == null ? "4" : PrefernceUtils.getString(80)));

        // Open goes through OnDelayedClickListener, while close finishes the activity immediately.
        openButton.setOnClickListener(new OnDelayedClickListener(this::onOpenClick));
        closeButton.setOnClickListener(this::onCloseClick);


    }

    private void onOpenClick(View view) {
        retryCount = 0;
        // Disabled at once, so a second tap can't start another request.
        openButton.setEnabled(false);
        if (null == redPacket) {
            startRotateAnimation();
            handlePendingPush();
            // Selected marks that a spin has been started, which onStart relies on to restart it.
            openButton.setSelected(true);
        }
    }

    private void onCloseClick(View view) {
        finish();
    }


    private void handlePendingPush() {
        RxHttp.callItem(this, "job_packet", RedPacket.class, (rp, params) -> onRedPacketLoaded(rp, params), (flag, e) -> onRedPacketError(flag, e));
    }

    private void onRedPacketLoaded(RedPacket rp, Map<String, String> params) {
        redPacket = rp;
    }


    /**
     * Trace: the first failure, with retryCount 0, retries and sets the count to 1; the second
     * retries and sets 2; the third stores the message. That gives at most three requests per tap.
     * Message code 201030 stores the message at once without retrying.
     */
    private void onRedPacketError(boolean flag, HttpException e) {
        if ( 201030 == e.messageCode) {
            redPacket = new RedPacket();
            redPacket.message = e.message;
        } else {
            // 最多重试两次, 之后显示错误信息
            if (retryCount < 2) {
                handlePendingPush();
            } else {
                redPacket = new RedPacket();
                redPacket.message = e.message;
            }
            retryCount++;
        }
    }


    private void startRotateAnimation() {
        // Each 800 ms linear turn to rotationY 180 restarts, so onAnimationRepeat fires about
        // every 800 ms and acts as the poll for a result.
        rotateAnimator = ObjectAnimator.ofFloat(openButton, "rotationY", 180);
        rotateAnimator.setDuration(800);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Until a result arrives, the spin repeats without end.
                if (null != redPacket) {
                    rotateAnimator.cancel();
                    if (null != redPacket) {
                        // Only a positive score shows the count and the start and unit labels; a
                        // zero or negative score leaves just the message.
                        if (redPacket.score > 0) {
                            goldView.setText(String.valueOf(redPacket.score));
                            BusProvider.post(new InitUserDataEvent());
                            startView.setVisibility(View.VISIBLE);
                            endView.setText("个青豆");
                        }

                        infoView.setVisibility(View.VISIBLE);
                        String message = redPacket.message;
                        // With an empty message, the now-visible info view keeps whatever text it
                        // already had.
                        if (!TextUtils.isEmpty(message)) {
                            infoView.setText(Html.fromHtml(message));
                        }
                    }
                }
            }
        });
        rotateAnimator.start();
    }


    private void setupHardwareLayer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            openButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        openButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                int top = openButton.getTop();
                int height = openButton.getHeight();
                // top stays 0 until the button is laid out. Once it is nonzero, the listener
                // removes itself and the image height becomes top plus half the button height. For
                // example, top 300 and height 120 give 360, which ends the image at the button's
                // centre.
                if (0 != top) {
                    openButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    redPacketImage.getLayoutParams().height = top + height / 2;
                    redPacketImage.requestLayout();
                }
            }
        });

    }

    @Override
    protected void onStop() {
        // Listeners are removed before cancel so that no callback runs while the screen is
        // stopped.
        if (null != rotateAnimator && rotateAnimator.isRunning()) {
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the spin after returning if a tap had started one; if the result arrived while
        // the screen was stopped, the first repeat displays it.
        if (null == rotateAnimator && openButton.isSelected()) {
            startRotateAnimation();
        }
    }
}
