package com.lordenor.wxrd.bean;

/**
 * A row of the zhuangbi_category table.
 */
public class ZBCategory {
    public String id;
    public String title;
    public String image;
}
