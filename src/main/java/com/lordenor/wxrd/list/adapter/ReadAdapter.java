package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.util.ArticleThumbUtils;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.woodys.core.control.util.DateUtils;

import java.util.ArrayList;

/**
 * Articles read on the chosen day: with a thumbnail when there is one, and the reading time.
 */
public class ReadAdapter extends MyBaseAdapter<Article> {
    private static final int TYPE_NO_IMAGE = 0;
    private static final int TYPE_IMAGE = 1;

    public ReadAdapter(Context context, ArrayList<Article> items) {
        super(context, items);
    }

    public void setItems(ArrayList<Article> articles) {
        items.clear();
        if (articles != null) {
            items.addAll(articles);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        clearItems();
        notifyDataSetChanged();
    }

    public Article removeItem(int position) {
        return position >= 0 && position < items.size() ? removeItemAt(position) : null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Article article = getItem(position);
        return article != null && !TextUtils.isEmpty(article.thumb) ? TYPE_IMAGE : TYPE_NO_IMAGE;
    }

    @Override
    public View getItemView(int type, int position, View convertView, ViewGroup parent) {
        if (TYPE_IMAGE == type) {
            return inflateItemView(parent, R.layout.item_articlelist, new HomeListAdapter.ViewHolder(), true);
        }
        return inflateItemWithHolder(parent, R.layout.item_article_other, new HomeListAdapter.NoImageHolder());
    }

    @Override
    public void bindItemView(int type, int position, View convertView, ViewGroup parent) {
        Article article = getItem(position);
        String time = article.ct > 0 ? DateUtils.formatTodayTime(article.ct) : null;
        if (TYPE_IMAGE == type) {
            HomeListAdapter.ViewHolder holder = (HomeListAdapter.ViewHolder) convertView.getTag();
            ArticleThumbUtils.setThumbSizeScaled(holder.image, ArticleThumbUtils.THUMB_RATIO_WIDTH, ArticleThumbUtils.THUMB_RATIO_HEIGHT, 1.0F);
            ImageLoaderHelper.getInstance().displayDefaultSafely(holder.image, article.thumb);
            holder.title.setText(article.title);
            holder.accountName.setText(article.account_name);
            holder.videoIcon.setVisibility(article.isVideo() ? View.VISIBLE : View.GONE);
            holder.readCount.setText(App.getStr(R.string.read_count_value, article.read_num));
            holder.topLabel.setVisibility(View.GONE);
            holder.label.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(time);
            holder.extraView.setVisibility(View.GONE);
        } else {
            HomeListAdapter.NoImageHolder holder = (HomeListAdapter.NoImageHolder) convertView.getTag();
            holder.title.setText(article.title);
            holder.accountName.setText(TextUtils.isEmpty(time) ? article.account_name : article.account_name + "  " + time);
            holder.topLabel.setVisibility(View.GONE);
            holder.label.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.extraView.setVisibility(View.GONE);
        }
    }
}
