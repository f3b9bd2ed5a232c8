package com.lordenor.wxrd.bean;

public class ChannelsInfo {
    public String name;
    public String sname;
    public String pic;
    /**
     * "hot" marks a hot channel
     */
    public String tag;
}
