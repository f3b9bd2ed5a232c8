/*
 * Bottom message bar built as a translucent dialog. onCreate fills in the message, an optional
 * action button and the colors. show plays a show animation and, unless persistent, schedules
 * notifyHide after duration milliseconds. dismiss plays a hide animation and closes the window
 * only when it ends. Touches are forwarded to the owning activity, and the back key starts the
 * hide animation instead of closing the bar at once.
 */
package com.lordenor.wxrd.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.util.RunUtils;

public class SnackBar extends Dialog {

    /**
     * Interface definition for callback.
     */
    public interface OnHideListener {
        /**
         * This method will be invoked when the {@link SnackBar} is hided.
         */
        void onHide();
    }

    View container;

    TextView actionButton;

    View.OnClickListener actionListener;

    /**
     * Text size in scaled pixels, applied once in onCreate, so it must be set before the first
     * show.
     */
    float textSize = 14;
    int backgroundColor = Color.parseColor("#FF22292C");
    int actionBackgroundColor = Color.parseColor("#FF45C018");

    private boolean persistent = false;
    /**
     * Milliseconds the bar stays before hiding itself; ignored when persistent.
     */
    private int duration = 3000;

    Activity activity;

    String message;

    String actionText;

    OnHideListener hideListener;

    public SnackBar(Activity activity, String message) {
        super(activity, android.R.style.Theme_Translucent);
        this.activity = activity;
        this.message = message;
    }

    public SnackBar(Activity activity, String message, String actionText, View.OnClickListener actionListener) {
        super(activity, android.R.style.Theme_Translucent);
        this.activity = activity;
        this.message = message;
        this.actionText = actionText;
        this.actionListener = actionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.snackbar);
        setCanceledOnTouchOutside(false);
        // 设置 message
        TextView textMessage = (TextView) findViewById(R.id.text);
        textMessage.setText(message);
        ((TextView) findViewById(R.id.text)).setTextSize(textSize);
        actionButton = (TextView) findViewById(R.id.buttonflat);
        // 设置按钮回调函数
        if (message != null && actionListener != null) {
            actionButton.setText(actionText);
            actionButton.setBackgroundColor(actionBackgroundColor);
            actionButton.setOnClickListener(this::onActionClick);
        } else {
            actionButton.setVisibility(View.GONE);
        }
        container = findViewById(R.id.snackbar);
        container.setBackgroundColor(backgroundColor);
    }

    /**
     * Starts the hide animation before running the caller's listener, so the listener runs while
     * the bar is still on screen.
     */
    private void onActionClick(View v) {
        this.dismiss();
        actionListener.onClick(v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retValue = true;
        try {
            // Forwarding lets taps reach the activity behind the bar; if forwarding throws, the
            // dialog handles the event itself.
            retValue = activity.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            retValue = super.onTouchEvent(event);
        }
        return retValue;
    }

    @Override
    public void onBackPressed() {
        /*
        * Do nothing in order to ignore back button event (not to close the
		 * dialog)
		 */
    }

    final void showDialog() {
        super.show();
    }

    @Override
    public void show() {
        RunUtils.runSafely(() -> showDialog());
        // container is set in onCreate, which the first show triggers, so it is available right
        // after the show call.
        container.setVisibility(View.VISIBLE);
        container.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.snackbar_show_animation));
        if (!persistent) {
            // With the default 3000, the bar starts hiding three seconds after show.
            container.postDelayed(() -> notifyHide(),duration);
        }
    }

    final void notifyHide() {
        // hideListener is called right away, before the hide animation ends and the window closes.
        dismiss();
        if (hideListener != null) {
            hideListener.onHide();
        }
    }

    @Override
    public void dismiss() {
        // The window closes only in onAnimationEnd, so the bar stays up for the length of the hide
        // animation.
        Animation anim = AnimationUtils.loadAnimation(activity,
                R.anim.snackbar_hide_animation);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                RunUtils.runSafely(() -> dismissSnackBar());
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            final void dismissSnackBar() {
                SnackBar.super.dismiss();
            }
        });
        container.startAnimation(anim);
    }

    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Back starts the hide animation here, while onBackPressed does nothing, so back never
        // closes the window at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, e);
    }

    public void setTextSize2(float textSize) {
        this.textSize = textSize;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Stores the color for onCreate and, if the view already exists, repaints it at once.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        if (container != null) {
            container.setBackgroundColor(backgroundColor);
        }
    }

    public void setActionBackgroundColor(int actionBackgroundColor) {
        this.actionBackgroundColor = actionBackgroundColor;
        if (actionButton != null) {
            actionButton.setBackgroundColor(actionBackgroundColor);
        }
    }

    public void setOnhideListener(OnHideListener hideListener) {
        this.hideListener = hideListener;
    }
}
