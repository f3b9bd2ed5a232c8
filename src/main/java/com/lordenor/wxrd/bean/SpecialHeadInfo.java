package com.lordenor.wxrd.bean;

/**
 * Header of a special-topic page.
 */
public class SpecialHeadInfo {
    public String title;
    public String img;
    public String description;
    public String url;
}
