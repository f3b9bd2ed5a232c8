/*
 * Integer codes 2 through 7 for ad placements; the Type annotation lets lint flag any other int
 * where it is applied, and SOURCE retention leaves nothing of it at runtime.
 */
package com.lordenor.wxrd.bean.ad;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where an ad was shown, sent as ad_alias.
 */
public class AdType {
    public static final int HOME_LIST_BIG = 2;
    public static final int HOME_LIST = 3;
    public static final int ARTICLE_DETAIL = 4;
    public static final int HOT_ARTICLE = 5;
    public static final int RELATED_LIST = 6;
    public static final int WEB = 7;

    @IntDef({HOME_LIST_BIG, HOME_LIST, ARTICLE_DETAIL, HOT_ARTICLE, RELATED_LIST, WEB})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
