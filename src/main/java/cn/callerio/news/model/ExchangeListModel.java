/*
 * Pairs banners with the list of exchange options in one response.
 */
package cn.callerio.news.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class ExchangeListModel {
    public List<BannerModel> banner;
    public List<ExchangeModel> list;
}
