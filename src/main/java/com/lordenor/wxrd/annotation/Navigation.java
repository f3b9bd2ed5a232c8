/*
 * A runtime-retained annotation on types, declaring action-bar and orientation settings that can
 * be read by reflection. Every element has a default, so a bare @Navigation means portrait with
 * displayHome, hiddenIcon and hasOptionMenu all true.
 */
package com.lordenor.wxrd.annotation;

import android.content.pm.ActivityInfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Navigation {
    /**
     * 是否隐藏actionBar
     */
    boolean hidden() default false;

    int orientation() default ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * id of actionBar title
     */
    int title() default 2131165403;

    /**
     * 是否显示左上角icon
     */
    boolean displayHome() default true;

    /**
     * 是否隐藏左上角icon
     */
    boolean hiddenIcon() default true;

    boolean hasOptionMenu() default true;
}
