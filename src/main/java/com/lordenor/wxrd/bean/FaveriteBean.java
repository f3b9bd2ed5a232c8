package com.lordenor.wxrd.bean;

/**
 * Answer of (un)favouriting an article; flag 1 means the article is now collected.
 */
public class FaveriteBean {
    public boolean success;
    public int flag;
    public String message;
}
