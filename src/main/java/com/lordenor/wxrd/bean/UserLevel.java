/*
 * Plain data holder for level fields; it has no methods.
 */
package com.lordenor.wxrd.bean;

public class UserLevel {

    public String level;
    public String url;
    public String name;
    public int is_show;
    public int is_show_bind_pay;

}
