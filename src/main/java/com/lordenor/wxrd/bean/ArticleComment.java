/*
 * Models one article comment plus the list and loading state a comment view needs; clone produces
 * a copy of the server-side fields for reuse.
 */
package com.lordenor.wxrd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment with reply and floor display state. Serializable, so ArticleDetail can parcel its
 * comment list.
 */
public class ArticleComment implements Cloneable, Serializable {
    public String title;
    public String id;
    public String uid;
    public String ruid;
    public String nickname;
    public String rnickname;
    public String moble_model;
    public String content;
    public int support;
    public long add_time;
    public String avatar;
    public ArticleComment parent;
    public List<ArticleComment> reply;
    public int floorNumber = 0;
    public int display;
    public int floor;
    public int floorCount = 0;
    // 评论的状态 加载，已加载，无数据
    public int commentState = -1;
    public int currentCount;

    public int is_support;

    public boolean isLoad;
    public boolean isHot;
    public boolean isLoading;
    public int currentFloor;
    public boolean isLast;
    public boolean isHeader;
    public boolean isBottom;

    public ArticleComment() {
    }

    public ArticleComment(String title) {
        this.title = title;
    }

    /**
     * Copies only the data fields; title, parent and every display field fall back to their
     * defaults, so floorCount and floorNumber become 0, commentState -1 and the booleans false.
     * The reply list is shared, not copied, so a change to it shows in both comments.
     */
    @Override
    public ArticleComment clone() {
        ArticleComment comment = new ArticleComment();
        comment.id = this.id;
        comment.uid = this.uid;
        comment.ruid = this.ruid;
        comment.nickname = this.nickname;
        comment.rnickname = this.rnickname;
        comment.moble_model = this.moble_model;
        comment.content = this.content;
        comment.support = this.support;
        comment.add_time = this.add_time;
        comment.avatar = this.avatar;
        comment.reply = this.reply;
        comment.display = this.display;
        comment.floor = this.floor;
        comment.is_support = this.is_support;
        return comment;
    }
}
