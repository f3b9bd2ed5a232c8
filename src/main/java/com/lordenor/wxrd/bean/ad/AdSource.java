package com.lordenor.wxrd.bean.ad;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Who served an ad: 1 the app's own list ads, 2 ads inside web pages.
 */
public class AdSource {
    public static final int NATIVE = 1;
    public static final int WEB = 2;

    @IntDef({NATIVE, WEB})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
    }
}
