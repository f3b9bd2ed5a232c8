/*
 * Event object carrying either a pushed article or a push page target. Each one-argument
 * constructor sets only its own field and leaves the other null.
 */
package cn.callerio.news.event;

import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.PushPageNav;

public class PushArticle {
    public Article article;
    public PushPageNav pageNav;

    public PushArticle() {
    }

    public PushArticle(PushPageNav pushPageNav) {
        this.pageNav = pushPageNav;
    }

    public PushArticle(Article article) {
        this.article = article;
    }
}
