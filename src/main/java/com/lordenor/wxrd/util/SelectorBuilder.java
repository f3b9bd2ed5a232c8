/*
 * Builds a StateListDrawable that shows one drawable for selected, one for pressed and one as the
 * fallback. The matching state arrays are read from View's fields by reflection and then added in
 * a fixed order.
 */
package com.lordenor.wxrd.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.lang.reflect.Field;

public class SelectorBuilder {

    public static StateListDrawable build(Drawable pressed, Drawable selected, Drawable normal) {
        StateListDrawable drawableFactory = new StateListDrawable();

        try {
            Field pressedField = View.class.getDeclaredField("PRESSED_ENABLED_STATE_SET");
            pressedField.setAccessible(true);

            Field selectedField = View.class.getDeclaredField("ENABLED_SELECTED_STATE_SET");
            selectedField.setAccessible(true);

            Field normalField = View.class.getDeclaredField("EMPTY_STATE_SET");
            normalField.setAccessible(true);

            // StateListDrawable uses the first entry whose state set matches, so the order
            // matters. Selected comes first, so a view that is both pressed and selected shows the
            // selected drawable. EMPTY_STATE_SET matches every state, so it must come last. A null
            // drawable skips its entry, and that state falls through to later entries.
            if (pressedField != null && normalField != null) {
                Object entity = selectedField.get(null);
                if (entity != null && selected != null) {
                    drawableFactory.addState((int[]) entity, selected);
                }

                entity = pressedField.get(null);
                if (entity != null && pressed != null) {
                    drawableFactory.addState((int[]) entity, pressed);
                }

                entity = normalField.get(null);
                if (entity != null && normal != null) {
                    drawableFactory.addState((int[]) entity, normal);
                }
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {

            e.printStackTrace();
        }
        return drawableFactory;
    }
}
