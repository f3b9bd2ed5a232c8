// Stand-in for the Umeng push SDK message entity.
package com.umeng.message.entity;

public class UMessage {
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public String url;
    public String activity;
    public int builder_id;
}
