package com.lordenor.wxrd.bean;

/**
 * The signed-in user as the server sends it. It is kept as JSON in preferences and in the token
 * file, so field names are the JSON keys.
 */
public class UserInfo {
    public String uid;
    public String nickname;
    public String avatar;
    public String mobile;
    public String invite_code;
    public String beinvit_code;
    public String token;
    public String token_id;
    public String token_sign;
    public String user_cookie;
    public String money;
    /**
     * 已绑定的支付宝账号, null when none is bound
     */
    public String alipayinfo;
    public String share_num;
    public String total_income;

    /**
     * 1 when a phone number is bound
     */
    public int phone_status;
    public int sina_status;
    public int qq_status;
    public int wx_status;
    public int is_invited;
    /**
     * 0 while the new-user red packet is not taken
     */
    public int is_newred;
    /**
     * 1 male
     */
    public int gender;
    public int level;
    public int score;
    public long read_article_second;

    public UserInfo() {
    }
}
