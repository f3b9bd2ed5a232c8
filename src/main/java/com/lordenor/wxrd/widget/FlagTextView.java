/*
 * Draws an optional flag drawable over a DivideTextView after its normal drawing. In MODE_CENTER
 * the flag is anchored to a corner of the measured text; every other mode value anchors it to a
 * corner of the view. flagGravity picks the corner, and offsetX and offsetY move the flag from it.
 * All settings come from styled attributes, and some can be changed later through setters that
 * invalidate.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.util.Loger;
import com.woodys.core.control.util.UnitUtils;

public class FlagTextView extends DivideTextView {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_CENTER = 1;
    /**
     * In dispatchDraw MODE_EDGE is handled exactly like MODE_DEFAULT.
     */
    public static final int MODE_EDGE = 2;


    public final static int GRAVITY_TOP_LEFT = 0;
    public final static int GRAVITY_BOTTOM_LEFT = 1;
    public final static int GRAVITY_TOP_RIGHT = 2;
    public final static int GRAVITY_BOTTOM_RIGHT = 3;
    /**
     * computeTextRelativeBounds also accepts the raw value 2, which aligns the text to the end.
     */
    public final static int TEXT_ALIGN_CENTER = 0;
    public final static int TEXT_ALIGN_START = 1;

    /**
     * Used for both width and height when the attributes are absent.
     */
    private static final int DEFAULT_FLAG_SIZE = 6;

    /**
     * A width or height of 0 means the drawable's intrinsic size is used at draw time.
     */
    public int flagWidth;
    private int flagHeight;
    private Drawable flagDrawable;
    private int mode;
    private int textAlign;
    private int flagGravity;
    /**
     * Stored as floats and truncated to whole pixels when drawing, so 3.7 becomes 3.
     */
    public float offsetX;
    public float offsetY;

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
    }

    public @interface Mode {
    }

    public @interface Gravity {
    }

    public FlagTextView(Context context) {
        this(context, null);
    }

    public FlagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        final int defaultFlagSize = UnitUtils.dip2px(context, DEFAULT_FLAG_SIZE);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FlagTextView);
        // Attributes are read by position in R.styleable.FlagTextView, so these indexes must match
        // that styleable's order.
        flagWidth = (int) attributes.getDimension(6, defaultFlagSize);
        flagHeight = (int) attributes.getDimension(7, defaultFlagSize);
        mode = attributes.getInt(2, MODE_DEFAULT);
        textAlign = attributes.getInt(1, TEXT_ALIGN_CENTER);
        flagGravity = attributes.getInt(0, GRAVITY_TOP_LEFT);
        offsetX = attributes.getDimension(3, 0);
        offsetY = attributes.getDimension(4, 0);

        // -1 is the fallback returned when no flag resource is set, so no drawable is loaded in
        // that case.
        int flagRes = attributes.getResourceId(5, -1);
        if (-1 != flagRes) {
            flagDrawable = getResources().getDrawable(flagRes);
        }
        attributes.recycle();
        invalidate();
    }

    public void setFlagHeight(int flagHeight) {
        this.flagHeight = flagHeight;
        invalidate();
    }

    public void setFlagWidth(int flagWidth) {
        this.flagWidth = flagWidth;
        invalidate();
    }

    public void setFlagRes(@DrawableRes int resId) {
        flagDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void clearFlag() {
        flagDrawable = null;
        invalidate();
    }

    public void setMode(@Mode int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setFlagGravity(@Gravity int flagGravity) {
        this.flagGravity = flagGravity;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The flag is drawn after the superclass, so it appears above the text.
        super.dispatchDraw(canvas);
        if (flagDrawable != null) {
            Drawable drawable = flagDrawable;
            int width = getWidth();
            int height = getHeight();
            int fw = flagWidth == 0 ? drawable.getIntrinsicWidth() : flagWidth;
            int fh = flagHeight == 0 ? drawable.getIntrinsicHeight() : flagHeight;
            int offsetX = (int) this.offsetX;
            int offsetY = (int) this.offsetY;
            Rect rect;
            switch (mode) {
                case MODE_EDGE:
                case MODE_DEFAULT:
                    rect = computeViewRelativeBounds(width, height, fw, fh, offsetX, offsetY);
                    break;
                case MODE_CENTER:
                    rect = computeTextRelativeBounds(width, height, fw, fh, offsetX, offsetY);
                    break;
                default:
                    rect = computeViewRelativeBounds(width, height, fw, fh, offsetX, offsetY);
                    break;
            }
            drawable.setBounds(rect);
            drawable.draw(canvas);
        }
    }

    @NonNull
    private Rect computeTextRelativeBounds(int width, int height, int fw, int fh, int offsetX, int offsetY) {
        int left;
        int top;
        String tagTxt = getText().toString();
        Rect rect = new Rect();
        TextPaint textPaint = getPaint();
        int textWidth = (int) textPaint.measureText(tagTxt);
        textPaint.getTextBounds(tagTxt, 0, tagTxt.length(), rect);
        int textHeight = rect.height();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        // An overly wide text is narrowed to the space left after padding and the flag. Example:
        // width 200, padding 10 + 10, fw 12 and text 250 give 168.
        if (textWidth > width || textWidth + paddingLeft + paddingRight > width) {
            textWidth = width - paddingLeft - paddingRight - fw;
        }

        Loger.logInfo("textWidth:" + textWidth + " textHeight:" + textHeight);
        Drawable[] compoundDrawables = getCompoundDrawables();
        // Sets where the text starts horizontally: after the left padding, drawable padding and
        // left compound drawable for TEXT_ALIGN_START, mirrored on the right side for 2, centred
        // otherwise. It is centred vertically in every case.
        switch (textAlign) {
            case TEXT_ALIGN_START:
                Drawable cd = compoundDrawables[0];
                left = paddingLeft + getCompoundDrawablePadding() + (cd != null ? cd.getIntrinsicWidth() : 0);
                top = (height - textHeight) / 2;
                break;
            case 2:
                Drawable cd1 = compoundDrawables[2];
                left = width - textWidth - paddingRight - getCompoundDrawablePadding() - (cd1 != null ? cd1.getIntrinsicWidth() : 0);
                top = (height - textHeight) / 2;
                break;
            case TEXT_ALIGN_CENTER:
            default:
                left = (width - textWidth) / 2;
                top = (height - textHeight) / 2;
                break;
        }
        Rect rect1;
        // The flag sits outside the text box at the chosen corner, and both offsets are
        // subtracted. Example: left 50, top 40, textWidth 100, textHeight 20, fw = fh = 12 and no
        // offsets give TOP_RIGHT bounds (150, 28, 162, 40).
        switch (flagGravity) {
            case GRAVITY_BOTTOM_LEFT:
                rect1 = new Rect(left - fw - offsetX, top + textHeight - offsetY, left - offsetX,
                        top + fh + textHeight - offsetY);
                break;
            case GRAVITY_TOP_RIGHT:
                rect1 = new Rect(left + textWidth - offsetX, top - fh - offsetY, left + textWidth + fw - offsetX,
                        top - offsetY);
                break;
            case GRAVITY_BOTTOM_RIGHT:
                rect1 = new Rect(left + textWidth - offsetX, top + textHeight - offsetY, left + textWidth + fw - offsetX,
                        top + fh + textHeight - offsetY);
                break;
            case GRAVITY_TOP_LEFT:
            default:
                rect1 = new Rect(left - fw - offsetX, top - fh - offsetY, left - offsetX, top - offsetY);
                break;
        }
        return rect1;
    }

    @NonNull
    private Rect computeViewRelativeBounds(int width, int height, int fw, int fh, int offsetX, int offsetY) {
        Rect rect;
        switch (flagGravity) {
            case GRAVITY_BOTTOM_LEFT:
                rect = new Rect(offsetX, height - offsetY - fh, offsetX + fw, height - offsetY);
                break;
            case GRAVITY_TOP_RIGHT:
                rect = new Rect(width - offsetX - fw, offsetY, width - offsetX, offsetY + fh);
                break;
            case GRAVITY_BOTTOM_RIGHT:
                rect = new Rect(width - offsetX - fw, height - offsetY - fh, width - offsetX, height - offsetY);
                break;
            case GRAVITY_TOP_LEFT:
            default:
                rect = new Rect(offsetX, offsetY, offsetX + fw, offsetY + fh);
                break;
        }
        return rect;
    }
}
