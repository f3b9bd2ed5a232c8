/*
 * Plain data holder with popup position, jump and popup types, update time, image, title and URL;
 * it has no logic.
 */
package com.lordenor.wxrd.bean;

public class HomePopup {

    public int show_pos;
    public int jump_type;
    public int pop_type;
    public String update_time;
    public String image;
    public String title;
    public String url;
}
