/*
 * Read-only ranking row: five private strings with getters only, so number and score arrive as
 * text and callers must parse them before comparing or sorting.
 */
package com.lordenor.wxrd.bean;

/**
 * A row of the invite ranking.
 */
public class InviteRankItem {
    private String uid;
    private String nickname;
    private String avatar;
    private String number;
    private String score;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNumber() {
        return number;
    }

    public String getScore() {
        return score;
    }
}
