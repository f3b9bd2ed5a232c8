// Stand-in for the woodys core library: small view animations (pop, shake, spin).
package com.woodys.core.control.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;

public class AnimationUtils {

    /** Pops the view up to 1.4x and back. */
    public static void animate(ImageView view) {
        ScaleAnimation animation = new ScaleAnimation(1f, 1.4f, 1f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    public static void shake(Context context, EditText editText) {
        shakeView(context, editText);
    }

    /** Shakes the view sideways, as for rejected input. */
    public static void shakeView(Context context, View view) {
        float distance = 8 * context.getResources().getDisplayMetrics().density;
        TranslateAnimation animation = new TranslateAnimation(0, distance, 0, 0);
        animation.setInterpolator(new CycleInterpolator(4));
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    /** Spins the view without end, one turn per duration, until its animation is cleared. */
    public static void startRotateAnimation(View view, float fromDegrees, float toDegrees, int pivotXType, float pivotXValue,
                                            int pivotYType, float pivotYValue, long duration) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }
}
