/*
 * Draws a white check mark as two rounded bars on a canvas rotated 45° about the view center, and
 * animates it by changing the bar lengths. draw lays out a horizontal bar of leftLength and a
 * vertical bar of rightLength, which after rotation form the short and long strokes of the tick.
 * playTick zeroes both lengths and runs an Animation whose callback rewrites leftLength,
 * rightLength and strokeLeft and redraws, ending at the startX and midY lengths that initPaint
 * also sets.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;

public class SuccessTickView extends View {

    private Paint paint;
    /**
     * -1 means not read yet; dp fills it on first use, which the final fields below trigger during
     * construction.
     */
    private float density = -1;
    private final float cornerRadius = dp(1.2f);
    private final float strokeWidth = dp(2f);
    final float startX = dp(15);
    final float midY = dp(25);

    float tickCenterX;
    float leftLength;
    float rightLength;

    final float minLength = dp(3.3f);
    /**
     * Longest the long stroke gets, reached at time 0.84 of the animation.
     */
    final float maxLength = midY + dp(6.7f);
    /**
     * True anchors the short bar at its left end so it grows rightward; false anchors its right
     * end at the tick's corner.
     */
    boolean strokeLeft;

    public SuccessTickView(Context context) {
        super(context);
        initPaint();
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(App.getResourcesColor(R.color.white));

        leftLength = startX;
        rightLength = midY;
        strokeLeft = false;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int w = getWidth();
        int h = getHeight();
        // Every bar coordinate below is in this rotated frame.
        canvas.rotate(45, w / 2, h / 2);

        int maxX = (int) (w / 1.2);
        int maxY = (int) (h / 1.4);
        // tickCenterX is set only here, so playTick's phases use the value from the latest draw.
        tickCenterX = (maxX + startX) / 2 + strokeWidth - 1;
        RectF leftBound = new RectF();
        if (strokeLeft) {
            leftBound.left = 0;
            leftBound.right = leftBound.left + leftLength;
            leftBound.top = (midY + maxY) / 2;
            leftBound.bottom = leftBound.top + strokeWidth;
        } else {
            leftBound.right = (maxX + startX) / 2 + strokeWidth - 1;
            leftBound.left = leftBound.right - leftLength;
            leftBound.top = (midY + maxY) / 2;
            leftBound.bottom = leftBound.top + strokeWidth;
        }
        canvas.drawRoundRect(leftBound, cornerRadius, cornerRadius, paint);

        RectF rightBound = new RectF();
        rightBound.bottom = (maxY + midY) / 2 + strokeWidth - 1;
        rightBound.left = (maxX + startX) / 2;
        rightBound.right = rightBound.left + strokeWidth;
        rightBound.top = rightBound.bottom - rightLength;

        canvas.drawRoundRect(rightBound, cornerRadius, cornerRadius, paint);
    }

    public float dp(float value) {
        if (density == -1) {
            density = getResources().getDisplayMetrics().density;
        }
        // With density 2, dp(15) is 30.5 px.
        return density * value + 0.5f;
    }

    /**
     * 播放对勾
     */
    public void playTick() {
        // Both bars vanish before the 100 ms start offset and stay at zero until the animation
        // passes 0.54.
        leftLength = 0;
        rightLength = 0;
        invalidate();
        Animation an = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);

                // From 0.54 to 0.7 the short bar grows from nothing to tickCenterX, reaching half
                // of it at 0.62; the long bar starts growing once time passes 0.65.
                if (0.54 < interpolatedTime && 0.7 >= interpolatedTime) {
                    strokeLeft = true;
                    leftLength = (tickCenterX * ((interpolatedTime - 0.54f) / 0.16f));
                    if (0.65 < interpolatedTime) {
                        rightLength = (maxLength * ((interpolatedTime - 0.65f) / 0.19f));
                    }

                    invalidate();
                } else if (0.7 < interpolatedTime && 0.84 >= interpolatedTime) {
                    strokeLeft = false;
                    leftLength = (tickCenterX * (1 - (interpolatedTime - 0.7f) / 0.14f));
                    leftLength = leftLength < minLength ? minLength : leftLength;

                    rightLength = (maxLength * ((interpolatedTime - 0.65f) / 0.19f));

                    invalidate();
                } else if (0.84 < interpolatedTime && 1f >= interpolatedTime) {
                    strokeLeft = false;
                    leftLength = (minLength + (startX - minLength) * ((interpolatedTime - 0.84f) / 0.16f));
                    rightLength = (midY + (maxLength - midY) * (1 - (interpolatedTime - 0.84f) / 0.16f));
                    invalidate();
                }
            }
        };
        an.setDuration(750);
        an.setStartOffset(100);
        startAnimation(an);
    }

}
