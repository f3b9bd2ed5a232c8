package com.lordenor.wxrd.bean;

/**
 * An entry of the car channel header.
 */
public class CarChannelInfo {
    public String name;
    public String icon;
    public String url;
}
