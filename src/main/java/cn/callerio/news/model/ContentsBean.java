/*
 * One name and reward row inside a CommentPopupBean list, with the reward kept as text.
 */
package cn.callerio.news.model;

import android.support.annotation.Keep;

@Keep
public class ContentsBean {
    /**
     * name : 获得金币
     * reward : 200
     */

    public String name;
    public String reward;
}
