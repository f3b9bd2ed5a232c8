/*
 * Names the three ad event strings; the Event annotation lets lint restrict marked values to them,
 * and SOURCE retention drops it before runtime.
 */
package com.lordenor.wxrd.bean.ad;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * What happened to an ad.
 */
public class AdEvent {
    public static final String SHOW = "show";
    public static final String CLICK = "click";
    public static final String DOWN = "down";

    @StringDef({SHOW, CLICK, DOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Event {
    }
}
