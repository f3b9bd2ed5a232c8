// Stand-in for FlycoRoundView: draws a view's rounded background (fill, radius, stroke, pressed colours) from its rv_* attributes.
package com.flyco.roundview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

public class RoundViewDelegate {
    /**
     * Only these names are read. FlycoRoundView's per-corner radii and its ripple switch are not
     * supported, so every corner gets the one radius and no ripple is drawn.
     */
    private static final String[] ATTRS = {"rv_backgroundColor", "rv_backgroundPressColor", "rv_cornerRadius",
            "rv_strokeWidth", "rv_strokeColor", "rv_strokePressColor", "rv_textPressColor", "rv_isRadiusHalfHeight",
            "rv_isWidthHeightEqual"};

    private final View view;
    private int backgroundColor = Color.TRANSPARENT;
    private int backgroundPressColor = Integer.MAX_VALUE;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private int strokePressColor = Integer.MAX_VALUE;
    private int textPressColor = Integer.MAX_VALUE;
    private boolean isRadiusHalfHeight;
    private boolean isWidthHeightEqual;
    // Until a colour, radius or stroke is given, the view keeps the background its layout gave it.
    private boolean styled;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        // A plain colour background from the layout becomes the default fill here, whereas
        // FlycoRoundView defaults the fill to transparent.
        if (view.getBackground() instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) view.getBackground()).getColor();
        }
        if (attrs != null) {
            readAttrs(context, attrs);
        }
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        int[] ids = new int[ATTRS.length];
        int found = 0;
        for (String name : ATTRS) {
            // Attributes are looked up by name in the app's own package, whereas FlycoRoundView
            // reads them through its own declared styleables.
            int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
            if (id != 0) ids[found++] = id;
        }
        if (found == 0) return;
        ids = Arrays.copyOf(ids, found);
        Arrays.sort(ids);
        TypedArray ta = context.obtainStyledAttributes(attrs, ids);
        try {
            for (int i = 0; i < found; i++) {
                if (!ta.hasValue(i)) continue;
                String name = context.getResources().getResourceEntryName(ids[i]);
                styled |= !name.startsWith("rv_is");
                switch (name) {
                    case "rv_backgroundColor": backgroundColor = ta.getColor(i, backgroundColor); break;
                    case "rv_backgroundPressColor": backgroundPressColor = ta.getColor(i, backgroundPressColor); break;
                    case "rv_cornerRadius": cornerRadius = ta.getDimensionPixelSize(i, 0); break;
                    case "rv_strokeWidth": strokeWidth = ta.getDimensionPixelSize(i, 0); break;
                    case "rv_strokeColor": strokeColor = ta.getColor(i, strokeColor); break;
                    case "rv_strokePressColor": strokePressColor = ta.getColor(i, strokePressColor); break;
                    case "rv_textPressColor": textPressColor = ta.getColor(i, textPressColor); break;
                    case "rv_isRadiusHalfHeight": isRadiusHalfHeight = ta.getBoolean(i, false); break;
                    case "rv_isWidthHeightEqual": isWidthHeightEqual = ta.getBoolean(i, false); break;
                    default: break;
                }
            }
        } finally {
            ta.recycle();
        }
    }

    // setCornerRadius
    public void c(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        styled = true;
        n();
    }

    // setStrokeColor
    public void e(int strokeColor) {
        this.strokeColor = strokeColor;
        styled = true;
        n();
    }

    // isRadiusHalfHeight
    public boolean h() {
        return isRadiusHalfHeight;
    }

    // isWidthHeightEqual
    public boolean i() {
        return isWidthHeightEqual;
    }

    // setBgSelector
    public void n() {
        if (!styled) return;
        GradientDrawable normal = shape(backgroundColor, strokeColor);
        if (backgroundPressColor != Integer.MAX_VALUE || strokePressColor != Integer.MAX_VALUE) {
            GradientDrawable pressed = shape(backgroundPressColor == Integer.MAX_VALUE ? backgroundColor : backgroundPressColor,
                    strokePressColor == Integer.MAX_VALUE ? strokeColor : strokePressColor);
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
            states.addState(new int[]{}, normal);
            view.setBackground(states);
        } else {
            view.setBackground(normal);
        }
        if (view instanceof TextView && textPressColor != Integer.MAX_VALUE) {
            TextView textView = (TextView) view;
            int normalText = textView.getTextColors().getDefaultColor();
            textView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                    new int[]{textPressColor, normalText}));
        }
    }

    private GradientDrawable shape(int color, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, stroke);
        return drawable;
    }
}
