package com.lordenor.wxrd.bean;

/**
 * A system notice or user message. jump_type says what a tap opens: 0 jump_url, 1 the first tab,
 * 2 the invite page, 3 the sign-in page, 4 articledata.
 */
public class SystemNotice {
    public String id;
    public String title;
    public String note;
    public String jump_url;
    public long add_time;
    public int jump_type;
    public Article articledata;
    public String is_read;

    public boolean isRead() {
        return "1".equals(is_read);
    }
}
