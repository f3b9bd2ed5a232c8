/*
 * Holds one entry of the user center screen and tells a multi-item list adapter which layout to
 * use for it. getItemType turns the free-form item_type string into one of the int view types,
 * falling back to LINE for a missing type and ITEM for an unknown one. The flag helpers read the
 * string and int flag fields. equals and hashCode cover the same set of fields, so two entries
 * with identical content compare equal and hash alike. @Keep stops code shrinking from removing or
 * renaming the class and its public fields.
 */
package cn.callerio.news.ui.task;

import android.support.annotation.Keep;
import android.text.TextUtils;

import cn.callerio.news.model.BannerModel;
import cn.callerio.news.model.ShareModel;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

@Keep
public class UserCenterItemModel implements MultiItemEntity {
    /**
     * String keys for entry kinds; none of them is among the item_type strings that getItemType
     * recognises.
     */
    public static final String USER_SETTING = "user_setting";
    public static final String USER_AD = "user_ad";
    public static final String LATELY_READ = "lately_read";
    public static final String MESSAGE_CENTER = "message_center";
    public static final String ATTENTION = "attention";
    public static final String COLLECT = "collect";
    public static final String USER_REVIEW = "user_review";
    public static final String EXCHANGE = "exchange";
    public static final String TASK_CENTER = "task_center";
    public static final String FEEDBACK = "feedback";
    /**
     * View type codes returned by getItemType; an adapter must register one layout per code it can
     * receive.
     */
    public static final int INVATE = 1;
    public static final int ITEM = 2;
    public static final int LINE = 3;
    public static final int BANNER = 4;
    public static final int SHARE = 5;

    public String item_type; // invite, item, line, banner, share

    public String name;

    public String desc;

    public String image;

    public String action;

    public String is_wap; // 1-是

    public String is_login; // 是否需要登录 1-是

    public String url;

    public int show_red_point;

    /**
     * Extra content for the entry; equals relies on ShareModel's own equals.
     */
    public ShareModel invite_position;

    public int forbid_screenshot; //1,禁止截屏（默认是0）

    /**
     * Compared with List.equals in equals, so the same banners in a different order make two
     * entries unequal.
     */
    public List<BannerModel> banners;
    /**
     * Every field is compared, with null on both sides counting as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserCenterItemModel that = (UserCenterItemModel) o;

        if (show_red_point != that.show_red_point) return false;
        if (forbid_screenshot != that.forbid_screenshot) return false;
        if (item_type != null ? !item_type.equals(that.item_type) : that.item_type != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (desc != null ? !desc.equals(that.desc) : that.desc != null) return false;
        if (image != null ? !image.equals(that.image) : that.image != null) return false;
        if (action != null ? !action.equals(that.action) : that.action != null) return false;
        if (is_wap != null ? !is_wap.equals(that.is_wap) : that.is_wap != null) return false;
        if (is_login != null ? !is_login.equals(that.is_login) : that.is_login != null)
            return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (invite_position != null ? !invite_position.equals(that.invite_position) : that.invite_position != null)
            return false;
        return banners != null ? banners.equals(that.banners) : that.banners == null;

    }

    /**
     * Mixes the same fields that equals compares, each null counting as 0, so equal entries always
     * hash alike.
     */
    @Override
    public int hashCode() {
        int result = item_type != null ? item_type.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + (action != null ? action.hashCode() : 0);
        result = 31 * result + (is_wap != null ? is_wap.hashCode() : 0);
        result = 31 * result + (is_login != null ? is_login.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + show_red_point;
        result = 31 * result + (invite_position != null ? invite_position.hashCode() : 0);
        result = 31 * result + forbid_screenshot;
        result = 31 * result + (banners != null ? banners.hashCode() : 0);
        return result;
    }

    @Override
    public int getItemType() {
        // Both null and "" map to LINE.
        if (TextUtils.isEmpty(this.item_type)){
            return LINE;
        }

        // Matching is exact and case-sensitive: "banner" gives BANNER (4), but "Banner" falls
        // through.
        switch (item_type){
            case "item":
                return ITEM;
            case "invite":
                return INVATE;
            case "line":
                return LINE;
            case "banner":
                return BANNER;
            case "share":
                return SHARE;
        }

        // Any unrecognised non-empty type, for example "video", is drawn as a plain ITEM (2).
        return ITEM;
    }

    public boolean needLogin() {
        // Only the exact string "1" means yes; null, "0" or "true" all give false.
        return "1".equals(is_login);
    }

    public boolean isWap() {
        return "1".equals(is_wap);
    }

    public boolean forbidScreenshot() {
        // The int field starts at 0 when nothing sets it, so screenshots stay allowed by default.
        return 1 == forbid_screenshot;
    }

    /**
     * Returns a new empty mutable list on each call, so callers may add to it.
     */
    public static List<UserCenterItemModel> getDefaultEntrance(){
        return new ArrayList<>();
    }
}
