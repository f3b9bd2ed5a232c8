package com.lordenor.wxrd.theme.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Tints an icon with a colour filter. Colour 0 means no colour was set and clears the filter.
 */
public class DrawableFilterUtils {

    public static void applyFilter(ImageView view, int color) {
        if (view == null) {
            return;
        }
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return;
        }
        if (color != 0) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else {
            drawable.clearColorFilter();
        }
    }
}
