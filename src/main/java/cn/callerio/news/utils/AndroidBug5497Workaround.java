/*
 * Keeps an activity's content visible above the soft keyboard. It does this by listening for
 * layout passes and resizing the content view to the height of the window's visible area. The
 * instance is only referenced from the listener it registers, so it lives as long as that view
 * tree. There is no way to detach it once it has been attached.
 */
package cn.callerio.news.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Android Keyboard fullScreen  fix.
 */

public class AndroidBug5497Workaround {

    public static final String TAG = AndroidBug5497Workaround.class.getSimpleName();
    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity (Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;
    /**
     * Starts at 0, so the first layout pass with a real visible height always applies a size.
     */
    private int previousVisibleHeight;
    private Context context;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        this.context = activity;
        // The content frame must already have a child; without one, contentView is null and the
        // next line throws.
        this.contentView = content.getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        this.contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    final void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != previousVisibleHeight) {
            // Full root view height, used as the height of the screen with no keyboard.
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;

            // A loss of more than a quarter of the root height counts as a keyboard: with root
            // 1920 and visible 1100, the difference 820 is above 480, so the height becomes 1100.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                contentLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                contentLayoutParams.height = usableHeightNow;
            }

            // Needed for the changed LayoutParams height to take effect.
            contentView.requestLayout();
            // Remembered so that later layout passes with an unchanged visible height do no work.
            previousVisibleHeight = usableHeightNow;
        }
    }

    /**
     * Height of the part of the window not covered by system UI or the keyboard.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
