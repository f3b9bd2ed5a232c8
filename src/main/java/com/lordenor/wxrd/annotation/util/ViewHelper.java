package com.lordenor.wxrd.annotation.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.ViewClick;

import java.lang.reflect.Field;

/**
 * Fills the @ID fields of a target from a view tree and sets the click listeners asked for by @ID
 * and @ViewClick. A field whose id is not found keeps its value, so a target can be filled from
 * several roots.
 */
public class ViewHelper {

    public static void init(Activity activity) {
        init(activity, activity.getWindow().getDecorView());
    }

    public static void init(Dialog dialog) {
        init(dialog, dialog.getWindow().getDecorView());
    }

    public static void init(View view) {
        init(view, view);
    }

    public static void init(Object target, View root) {
        init(target, root, false);
    }

    /**
     * @param withSuper also fills the @ID fields declared in the target's superclasses
     */
    public static void init(Object target, View root, boolean withSuper) {
        if (target == null || root == null) {
            return;
        }
        View.OnClickListener listener = target instanceof View.OnClickListener ? (View.OnClickListener) target : null;
        Class<?> clazz = target.getClass();
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                ID id = field.getAnnotation(ID.class);
                if (id == null) {
                    continue;
                }
                View view = root.findViewById(id.id());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (id.click() && listener != null) {
                    view.setOnClickListener(listener);
                }
            }
            if (!withSuper) {
                break;
            }
            clazz = clazz.getSuperclass();
        }
        ViewClick viewClick = target.getClass().getAnnotation(ViewClick.class);
        if (viewClick != null && listener != null) {
            for (int viewId : viewClick.ids()) {
                View view = root.findViewById(viewId);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }
}
