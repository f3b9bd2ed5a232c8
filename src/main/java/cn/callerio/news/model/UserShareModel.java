/*
 * Describes one share platform entry: its type codes, icon, title and the ShareInfo to share.
 */
package cn.callerio.news.model;

import com.lordenor.wxrd.share.ShareInfo;

public class UserShareModel {

    public int open_type;
    public int share_type;
    public String icon;
    public String title;
    public ShareInfo share_info;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        UserShareModel that = (UserShareModel) o;

        if (open_type != that.open_type)
            return false;
        if (share_type != that.share_type)
            return false;
        if (icon != null ? !icon.equals(that.icon) : that.icon != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null)
            return false;
        return share_info != null ? share_info.equals(that.share_info) : that.share_info == null;

    }

    @Override
    public int hashCode() {
        int result = icon != null ? icon.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + open_type;
        result = 31 * result + share_type;
        result = 31 * result + (share_info != null ? share_info.hashCode() : 0);
        return result;
    }
}
