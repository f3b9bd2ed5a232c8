// Stand-in for the woodys core library: a TextView that centres its left or top drawable together with the text.
package com.woodys.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class CenterTextView extends TextView {

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Drawable and text are drawn as one block in the middle of the view: a left drawable moves the
     * block sideways, a top drawable moves it down.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable top = drawables[1];
        if (left != null) {
            setGravityIfChanged(Gravity.START | Gravity.CENTER_VERTICAL);
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
        } else if (top != null && getLayout() != null) {
            setGravityIfChanged(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            float bodyHeight = top.getIntrinsicHeight() + getCompoundDrawablePadding() + getLayout().getHeight();
            canvas.translate(0, (getHeight() - getPaddingTop() - getPaddingBottom() - bodyHeight) / 2);
        }
        super.onDraw(canvas);
    }

    private void setGravityIfChanged(int gravity) {
        if (getGravity() != gravity) {
            setGravity(gravity);
        }
    }
}
