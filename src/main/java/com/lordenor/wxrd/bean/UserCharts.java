package com.lordenor.wxrd.bean;

/**
 * A row of the user ranking.
 */
public class UserCharts {
    public String uid;
    public String nickname;
    public String avatar;
    public String share;
    public String read;
    public String income;
}
