/*
 * Handles clicks from home list items. A keyword tap opens the comprehensive search with that
 * word. An article tap is routed by ctype, special_id, flag and article_type to a web view, a
 * special list, an ad page or the article reader. A dislike tap is passed with the list view to
 * ArticleUtils, and a dismiss of type 1 removes that row from the list view held since creation.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.callerio.news.cons.UMUtils;

import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.list.adapter.HomeListAdapter;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.util.ArticleUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.widget.DismissListView;

class HomeListFragment$3 implements HomeListAdapter.OnArticleClickListener {
    final HomeListFragment fragment;
    final DismissListView listView;

    HomeListFragment$3(HomeListFragment homeListFragment, DismissListView dismissListView) {
        this.fragment = homeListFragment;
        this.listView = dismissListView;
    }

    @Override
    public void onKeywordClick(View view, String str) {
        Bundle bundle = new Bundle();
        bundle.putString("word", str);
        MoreActivity.startFragmentActivity((Activity) this.fragment.getActivity(), ComprehensiveSearchFragment.class, bundle);
    }

    @Override
    public void onArticleClick(View view, Article article) {
        // ctype 2 is checked first and overrides every other field. An empty url makes the tap do
        // nothing.
        if (article.ctype == 2) {
            if (!TextUtils.isEmpty(article.url)) {
                UMUtils.onEvent("home_read");
                Bundle bundle = new Bundle();
                bundle.putString("title", article.title);
                bundle.putString("url", ArticleUtils.passThrough(article.url, false));
                MoreActivity.startFragmentActivity((Activity) this.fragment.getActivity(), WebViewFragment.class, bundle);
            }
        } else if (!TextUtils.isEmpty(article.special_id)) {
            // A non-empty special_id opens the channel's special list before flag or article_type
            // are examined.
            MoreActivity.startFragment(this.fragment.getActivity(), SpecialListFragment.newInstance(this.fragment.channelId, this.fragment.channelName, article.special_id));
        } else {
            int i;
            // flag 2 opens the ad page with title, url and thumb, then reports an ads_read call
            // with the article id.
            if (article.flag == 2) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", article.title);
                bundle2.putString("url", article.url);
                bundle2.putString("webview_thumb", article.thumb);
                MoreActivity.startFragmentActivity((Activity) this.fragment.getActivity(), WebAdFragment.class, bundle2);
                RxHttp.call(null, "ads_read", article.id);
            } else if (3 == article.article_type) {
                if (!TextUtils.isEmpty(article.url)) {
                    UMUtils.onEvent("home_read");
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("title", article.title);
                    bundle3.putString("url", ArticleUtils.passThrough(article.url, false));
                    MoreActivity.startFragmentActivity((Activity) this.fragment.getActivity(), WebViewFragment.class, bundle3);
                }
            } else if (article.article_type == 0 || 2 == article.article_type) {
                // The article's from field is set to the fragment's viewType before the article is
                // put in the bundle. The look-from value is "home" for channel "0" and "cat" for
                // every other channel.
                UMUtils.onEvent("home_read");
                Bundle bundle4 = new Bundle(3);
                article.from = this.fragment.viewType;
                bundle4.putLong("time", System.currentTimeMillis());
                bundle4.putParcelable("item", article);
                bundle4.putString("article_look_from", "0".equals(this.fragment.channelId) ? "home" : "cat");
                WebViewActivity.start(this.fragment.getActivity(), bundle4);
            } else {
                // Every other article_type opens as an ad page. For example, channel "0" reports
                // event code 2 and channel "5" reports 3, each with the article's ad_id.
                Bundle bundle5 = new Bundle();
                bundle5.putString("title", article.title);
                bundle5.putString("url", article.url);
                bundle5.putString("webview_thumb", article.thumb);
                MoreActivity.startFragmentActivity((Activity) this.fragment.getActivity(), WebAdFragment.class, bundle5);
                if ("0".equals(this.fragment.channelId)) {
                    i = 2;
                } else {
                    i = 3;
                }
                ServerUtils.collectAdEvent(i, "click", 1, article.ad_id);
            }
        }
    }

    @Override
    public void onDislikeClick(View view, int i, Article article) {
        ArticleUtils.dislikeItem(this.listView, view, i, article.id);
    }

    @Override
    public void OnDismissClick(int type, int position) {
        // Dismiss types other than 1 are ignored.
        if (type == 1) {
            this.listView.dismissPosition(position);
        }
    }
}
