/*
 * Integer codes 2 through 7 for the kind of a reported exception; the Type annotation lets lint
 * accept only these where it is applied, and SOURCE retention keeps it out of runtime.
 */
package com.lordenor.wxrd.bean.error;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Type codes of a reported exception.
 */
public class ErrorType {
    public static final int VERBOSE = 2;
    public static final int NET_WARNING = 3;
    public static final int NET_ERROR = 4;
    public static final int WARNING = 5;
    public static final int INFO = 6;
    public static final int ERROR = 7;

    @IntDef({VERBOSE, NET_WARNING, NET_ERROR, WARNING, INFO, ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
