package com.lordenor.wxrd.util;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 兼容
 */
public class CompatUtils {
    /**
     * shouldCall is true on API 11 or lower; compatStatus is SDK_INT.
     */
    public interface OnCompatListener {
        void onCompatResult(boolean shouldCall,int compatStatus);
    }
    /**
     * Passes whether SDK_INT is at most 11 (Honeycomb), and SDK_INT itself, to the listener
     * @param listener
     */
    public static void runAction(OnCompatListener listener) {
        if(listener != null){
            boolean sdk_int_boolean = 11 >= android.os.Build.VERSION.SDK_INT;
            listener.onCompatResult(sdk_int_boolean,Build.VERSION.SDK_INT);
        }
    }
    /**
     * Callback when compute ready
     * @param view
     * @param listener called at once on api 11 or lower,
     *                 otherwise once the view has been laid out with a non-zero width
     */
    public static void onLayoutReady(final View view, final OnCompatListener listener) {
        if(listener != null){
            final boolean sdk_int_boolean = 11 >= android.os.Build.VERSION.SDK_INT;
            if(sdk_int_boolean){
                listener.onCompatResult(sdk_int_boolean,Build.VERSION.SDK_INT);
            }else{
                // Waits for the first layout pass with a non-zero width; passes with width 0 keep
                // it waiting.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(view.getWidth() != 0){
                            // Removed before notifying, so the listener fires only once.
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            listener.onCompatResult(sdk_int_boolean,Build.VERSION.SDK_INT);
                        }
                    }
                });
            }
        }
    }

    /**
     * set view's visibility directly on api 11 or lower, otherwise fade it in or out
     * @param view
     * @param show
     */
    public static void setViewVisible(@NonNull final View view,final boolean show){
        final boolean sdk_int_boolean = 11 >= android.os.Build.VERSION.SDK_INT;
        if(sdk_int_boolean){
            view.setVisibility(show ?View.VISIBLE : View.GONE);
        }else{
            // Made visible before animating so a fade-in can be seen. On hide it becomes GONE only
            // when the fade ends.
            view.setVisibility(View.VISIBLE);
            ViewCompat.animate(view).alpha(show ? 1f :0f).setDuration(300).setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    // This view is the animated view passed to the callback.
                    view.setVisibility(show ?View.VISIBLE : View.GONE);
                }
            });
        }




    }
}
