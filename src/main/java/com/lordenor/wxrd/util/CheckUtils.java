/*
 * Null-safe emptiness checks for raw List values; isNotEmpty is the negation of isEmpty.
 */
package com.lordenor.wxrd.util;

import java.util.List;

/**
 * List检查
 */
public class CheckUtils {

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    public static boolean isNotEmpty(List list){
        return !CheckUtils.isEmpty(list);
    }
}
