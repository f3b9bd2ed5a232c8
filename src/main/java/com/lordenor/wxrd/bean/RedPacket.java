package com.lordenor.wxrd.bean;

/**
 * Answer of opening a task red packet.
 */
public class RedPacket {
    public String message;
    public int score;

    public RedPacket() {
    }
}
