/*
 * Animator update listener that, on each frame, passes the captured View and the animator to the
 * fragment's static updateScale.
 */
package com.lordenor.wxrd.ui;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

final /* synthetic */ class ArticleDetailFragmentNew$$Lambda$17 implements ValueAnimator.AnimatorUpdateListener {
    /**
     * The view being animated; no fragment is captured, as updateScale is called statically.
     */
    private final View arg$1;

    private ArticleDetailFragmentNew$$Lambda$17(View view) {
        this.arg$1 = view;
    }

    public static ValueAnimator.AnimatorUpdateListener lambdaFactory$(View view) {
        return new ArticleDetailFragmentNew$$Lambda$17(view);
    }

    private static ValueAnimator.AnimatorUpdateListener create(View view) {
        return new ArticleDetailFragmentNew$$Lambda$17(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ArticleDetailFragmentNew.updateScale(this.arg$1, valueAnimator);
    }
}
