package com.lordenor.wxrd.bean;

/**
 * A hot search word.
 */
public class HotSearchInfo {
    public String name;
    public String word;
}
