/*
 * Holds one banner's image and the url it links to.
 */
package cn.callerio.news.model;

import android.support.annotation.Keep;

@Keep
public class BannerModel {
    public String image;
    public String url;
}
