package com.lordenor.wxrd.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.lordenor.wxrd.widget.Duration;

/**
 * Plain shapes for backgrounds, beside SelectorBuilder.
 */
public class DrawableBuilder {

    private DrawableBuilder() {
    }

    /**
     * A filled rectangle of the colour; with Duration.ALL every corner has the radius, otherwise
     * none.
     */
    public static Drawable createRoundDrawable(Context context, int color, Duration corners, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        if (corners == Duration.ALL) {
            drawable.setCornerRadius(radius);
        }
        return drawable;
    }
}
