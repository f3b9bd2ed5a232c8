/*
 * Integer codes for push message kinds: article, system message, page navigation and HTTP request.
 */
package com.lordenor.wxrd.bean;

public interface PushType {
    /**
     * 文章
     */
    int ARTICLE_TYPE = 0;

    /**
     * 系统消息
     */
    int SYSTEM_INFO_TYPE_NEW = 3;

    /**
     * 页面跳转
     */
    int PAGE_NAV = 5;

    /**
     * http请求
     */
    int HTTP = 10;
}
