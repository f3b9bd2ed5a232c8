package com.lordenor.wxrd.bean;

/**
 * Sort keys of the newest stored article of a channel; -1 and null when there is none.
 */
public class LastArticleConfig {
    public long behot_time;
    public String oid;
    public int step;

    public LastArticleConfig(long behot_time, String oid, int step) {
        this.behot_time = behot_time;
        this.oid = oid;
        this.step = step;
    }
}
