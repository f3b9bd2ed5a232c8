/*
 * Holds share settings and a platform list. equals and hashCode cover every field, so instances
 * compare by value and can serve as hash keys.
 */
package cn.callerio.news.model;

import java.util.ArrayList;

public class ShareModel {
    public int show;
    public int show_red_point;
    public String title;

    public String des;
    public String url;
    public ArrayList<UserShareModel> share_ploatform;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ShareModel that = (ShareModel) o;

        if (show != that.show)
            return false;
        if (show_red_point != that.show_red_point)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null)
            return false;
        if (des != null ? !des.equals(that.des) : that.des != null)
            return false;
        if (url != null ? !url.equals(that.url) : that.url != null)
            return false;
        return share_ploatform != null ? share_ploatform.equals(that.share_ploatform) : that.share_ploatform == null;

    }

    @Override
    public int hashCode() {
        // Folds the same six fields as equals using factor 31. For example, with show 1,
        // show_red_point 0 and every other field null, the steps give 31, 961, 29791, 923521 and
        // 28629151.
        int result = show;
        result = 31 * result + show_red_point;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (des != null ? des.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (share_ploatform != null ? share_ploatform.hashCode() : 0);
        return result;
    }
}
