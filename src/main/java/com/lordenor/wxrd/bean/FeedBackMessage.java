package com.lordenor.wxrd.bean;

/**
 * One message of the feedback conversation, text or image.
 */
public class FeedBackMessage {
    /**
     * 1 when the message comes from the admin
     */
    public int is_admin;
    /**
     * 1 for an image message
     */
    public int is_image;
    public String content;
    public String nickname;
    public String image;
    public String time;
    public int width;
    public int height;

    public FeedBackMessage() {
    }

    public FeedBackMessage(String time, String nickname, String image, String content) {
        this.time = time;
        this.nickname = nickname;
        this.image = image;
        this.content = content;
    }
}
