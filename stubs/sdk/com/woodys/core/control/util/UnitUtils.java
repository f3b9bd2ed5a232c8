// Stand-in for the woodys core library: dp/sp to pixel conversion.
package com.woodys.core.control.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Scales by the display metrics, then rounds to the nearest pixel.
 */
public class UnitUtils {

    public static int dip2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int a(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
