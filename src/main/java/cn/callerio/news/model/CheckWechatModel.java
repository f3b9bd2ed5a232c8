/*
 * Holds the server's WeChat binding and identity check results for the user, and can be passed in
 * a Parcel.
 */
package cn.callerio.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class CheckWechatModel implements Parcelable {

    /**
     * score : 10
     * is_relation : 1
     * id_card : 1
     * card_msg : 恭喜 您已实名认证过了
     * is_new_relation : 2
     */

    public long score;
    public int is_relation;
    public int id_card;
    public String card_msg;
    public int is_new_relation;
    public String avatar;
    public String nickname;
    public String username;
    public String openid;
    public String mobile;
    public String identity_url;
    public String card_url;
    public String card_but;
    public String identity_but;
    public String identity_msg;
    /**
     * have_withdraw_money and money are kept as strings, not numbers.
     */
    public String have_withdraw_money;
    public String money;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only score through mobile are written, in this order, and the Parcel constructor reads
        // the same ten fields back. identity_url and the fields after it are not parceled, so a
        // copy rebuilt from a Parcel has them null.
        dest.writeLong(this.score);
        dest.writeInt(this.is_relation);
        dest.writeInt(this.id_card);
        dest.writeString(this.card_msg);
        dest.writeInt(this.is_new_relation);
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeString(this.username);
        dest.writeString(this.openid);
        dest.writeString(this.mobile);
    }

    public CheckWechatModel() {
    }

    protected CheckWechatModel(Parcel in) {
        this.score = in.readLong();
        this.is_relation = in.readInt();
        this.id_card = in.readInt();
        this.card_msg = in.readString();
        this.is_new_relation = in.readInt();
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.username = in.readString();
        this.openid = in.readString();
        this.mobile = in.readString();
    }

    public static final Parcelable.Creator<CheckWechatModel> CREATOR = new Parcelable.Creator<CheckWechatModel>() {
        @Override
        public CheckWechatModel createFromParcel(Parcel source) {
            return new CheckWechatModel(source);
        }

        @Override
        public CheckWechatModel[] newArray(int size) {
            return new CheckWechatModel[size];
        }
    };
}
