/*
 * Defines the two lower-case request method strings, and a source-only StringDef annotation that
 * limits a parameter marked @Method to those two values.
 */
package com.lordenor.wxrd.bean.error;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Request methods, in lower case.
 */
public class NetMethod {
    public static final String GET = "get";
    public static final String POST = "post";

    @StringDef({GET, POST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
    }
}
