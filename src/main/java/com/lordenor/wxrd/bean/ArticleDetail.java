/*
 * Holds the full detail response for one article, from the success flag and messages to related
 * articles, accounts, comments, scores and course data, and moves it between components as a
 * Parcelable. writeToParcel and the Parcel constructor form a pair that must read exactly what was
 * written, in the same order and with the same list method for each field. ArticleDetailCreator
 * exposes the Parcel constructor to the framework.
 */
package com.lordenor.wxrd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ArticleDetail implements Parcelable {
    public boolean success;
    public String error_code;
    public String message;
    public String description;
    public String url;

    // 文章数据
    public ArrayList<Article> related;
    public ArrayList<RelatedAccount> related_account;
    public Account account;
    public int score;

    public int user_score;
    public int share_way;
    public int share_way_wechat;

    public CommentBean cmt;
    public String share_url;
    public String rid;
    public ArrayList<ArticleComment> comment;
    public FavoriteBean favorite;
    public LikeBean like;
    public ArrayList<Integer> scores;
    public Article course_article;
    public int course_type;
    public String course_image;
    public String course_url;
    public int course_show;
    public ShareBean share;

    public ArticleDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 for true, and is read back as true for any non-zero
        // value.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.error_code);
        dest.writeString(this.message);
        dest.writeString(this.description);
        dest.writeString(this.url);
        // related goes through writeTypedList and is rebuilt with Article.CREATOR, while
        // related_account, comment and scores use writeList, which stores each element's type so
        // readList can rebuild it with the given class loader.
        dest.writeTypedList(this.related);
        dest.writeList(this.related_account);
        dest.writeParcelable(this.account, flags);
        dest.writeInt(this.score);
        dest.writeInt(this.user_score);
        dest.writeInt(this.share_way);
        dest.writeInt(this.share_way_wechat);
        dest.writeString(this.share_url);
        dest.writeString(this.rid);
        dest.writeList(this.comment);
        dest.writeList(this.scores);
        dest.writeString(this.course_image);
        dest.writeString(this.course_url);
        dest.writeInt(this.course_show);
        dest.writeInt(this.course_type);
        // Written last; cmt, favorite, like and share are not parcelled, so a copy rebuilt from a
        // parcel holds null in them.
        dest.writeParcelable(this.course_article, flags);
    }

    protected ArticleDetail(Parcel in) {
        this.success = in.readByte() != 0;
        this.error_code = in.readString();
        this.message = in.readString();
        this.description = in.readString();
        this.url = in.readString();
        this.related = in.createTypedArrayList(Article.CREATOR);
        // readList appends into an existing list, so each list field is created fresh before it is
        // filled.
        this.related_account = new ArrayList<RelatedAccount>();
        in.readList(this.related_account, RelatedAccount.class.getClassLoader());
        this.account = in.readParcelable(Account.class.getClassLoader());
        this.score = in.readInt();
        this.user_score = in.readInt();
        this.share_way = in.readInt();
        this.share_way_wechat = in.readInt();
        this.share_url = in.readString();
        this.rid = in.readString();
        this.comment = new ArrayList<ArticleComment>();
        in.readList(this.comment, ArticleComment.class.getClassLoader());
        this.scores = new ArrayList<Integer>();
        in.readList(this.scores, Integer.class.getClassLoader());
        this.course_image = in.readString();
        this.course_url = in.readString();
        this.course_show = in.readInt();
        this.course_type = in.readInt();
        this.course_article = in.readParcelable(Article.class.getClassLoader());
    }

    public static final Creator<ArticleDetail> CREATOR = new ArticleDetailCreator();
}
