/*
 * Reads the JSON stored under preference key 110 and parses it into Article objects, returning
 * null (not an empty list) when nothing or an empty string is stored.
 */
package cn.callerio.news.utils;

import android.text.TextUtils;

import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.util.JsonUtils;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.util.List;

public class SPHelper {

    public static List<Article> getArticles() {
        String jsonArticles = PrefernceUtils.getString(110);
        List<Article> articles = null;
        if(!TextUtils.isEmpty(jsonArticles)){
            articles = JsonUtils.toTypedList(jsonArticles, Article.class);
        }

        return articles;
    }
}
