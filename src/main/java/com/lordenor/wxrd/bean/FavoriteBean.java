package com.lordenor.wxrd.bean;

/**
 * Favourite state of an article detail; flag "1" means collected.
 */
public class FavoriteBean {
    public String flag;
}
