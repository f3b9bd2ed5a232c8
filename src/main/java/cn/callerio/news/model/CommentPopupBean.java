/*
 * Holds the text and reward for a comment popup, along with rows of name and reward kept as
 * ContentsBean entries.
 */
package cn.callerio.news.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class CommentPopupBean {

    /**
     * title : 他说呀这个游戏也是醉了，一直捡鸡一直捡鸡，都捡成鸵鸟了！
     * desc : 观看完评论视频再评论可拿双倍金币哟
     * reward : 200
     * contents : [{"name":"获得金币","reward":"200"},{"name":"绑定微信","reward":"500"},{"name":"登录提现","reward":"1000"}]
     */

    public String title;
    public String desc;
    /**
     * reward stays a string, as in the sample value 200.
     */
    public String reward;
    public String url;
    public List<ContentsBean> contents;
}
