/*
 * An AppCompatButton that passes its context and attributes to a RoundViewDelegate and lets that
 * delegate steer measuring and layout. Every constructor leads to the three-argument one, which
 * builds the delegate after the superclass call.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.flyco.roundview.RoundViewDelegate;

public class RoundButton extends AppCompatButton {

    private RoundViewDelegate delegate;

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new RoundViewDelegate(this,context,attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the delegate's check is true and a size already exists, the button measures as a
        // square on its larger side, so 120x80 becomes 120x120. On the first pass both sizes are
        // 0, so the normal measure runs.
        if (delegate.i()){
            if (getWidth()>0&&getHeight()>0){
                int size = Math.max(getWidth(),getHeight());
                int measureSpec = MeasureSpec.makeMeasureSpec(size,MeasureSpec.EXACTLY);
                super.onMeasure(measureSpec,measureSpec);
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (delegate.h()){
            // The delegate gets half the laid-out height, so a height of 80 passes 40.
            delegate.c(getHeight()/2);
        }else {
            delegate.n();
        }
    }

}
