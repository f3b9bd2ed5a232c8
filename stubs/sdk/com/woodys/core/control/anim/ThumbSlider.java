// Stand-in for the woodys core library: slides a view out to the right and hides it.
package com.woodys.core.control.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ThumbSlider {
    private final Animator.AnimatorListener listener;

    /** listener (may be null) hears the slide as well. */
    public ThumbSlider(Animator.AnimatorListener listener) {
        this.listener = listener;
    }

    public void slideOut(final View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // far enough to leave the parent's right edge
        float distance = view.getParent() instanceof View
                ? ((View) view.getParent()).getWidth() - view.getLeft() : view.getWidth();
        view.animate().translationX(distance).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setTranslationX(0);
                if (listener != null) listener.onAnimationEnd(animation);
            }
        });
    }
}
