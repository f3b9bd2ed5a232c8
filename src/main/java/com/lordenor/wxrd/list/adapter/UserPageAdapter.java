/*
 * Shows a user's page as a list of Article rows in several layouts, chosen by each article's
 * item_type. Image and plain rows reuse HomeListAdapter's holders, and review rows use this
 * class's own ViewHolder. getItemViewType maps item_type to a type, getItemView inflates the
 * layout for that type, and bindItemView sends the row to the binder that matches it. Every binder
 * ends in bindClick, which marks the article read and passes it to the listener set through
 * setOnArticleClickListener. Review rows also show the avatar URL and user name given to the
 * constructor.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.listener.OnDelayedClickListener;
import com.lordenor.wxrd.util.ArticleThumbUtils;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.widget.CircleImageView;
import com.woodys.core.control.util.DateUtils;

import java.util.ArrayList;

public class UserPageAdapter extends MyBaseAdapter<Article> {
    /**
     * The type constants double as raw item_type values. Values 1 and 2 have no constant, so they
     * fall to the default branches and are treated as no-image rows.
     */
    private static final int TYPE_REVIEW = 0;
    private static final int TYPE_SMALL_IMAGE = 3;
    private static final int TYPE_MORE_IMAGE = 4;
    private static final int TYPE_BIG_IMAGE = 5;
    private static final int TYPE_NO_IMAGE = 6;
    private static final int TYPE_UNUSED = 7;

    /**
     * Used for any item_type at or above the type count, so unknown types render as plain rows.
     */
    private static final int TYPE_DEFAULT = TYPE_NO_IMAGE;

    /**
     * One avatar and name, set at construction, are shared by every review row.
     */
    private String avatarUrl;
    private String userName;

    public UserPageAdapter(Context ctx, ArrayList<Article> data, String avatarUrl, String userName) {
        super(ctx, data);
        this.avatarUrl = avatarUrl;
        this.userName = userName;
    }

    @Override
    public View getItemView(int type, int position, View convertView, ViewGroup parent) {
        switch (type) {
            case TYPE_SMALL_IMAGE:
                convertView = inflateItemView(parent, R.layout.item_articlelist, new HomeListAdapter.ViewHolder(), true);
                break;
            case TYPE_MORE_IMAGE:
                convertView = inflateItemView(parent, R.layout.item_articlelist_moreimage, new HomeListAdapter.MoreImageViewHolder(), true);
                break;
            case TYPE_BIG_IMAGE:
                convertView = inflateItemView(parent, R.layout.item_articlelist_big, new HomeListAdapter.BigImageHolder(), true);
                break;
            case TYPE_NO_IMAGE:
                convertView = inflateItemWithHolder(parent, R.layout.item_article_other, new HomeListAdapter.NoImageHolder());
                break;
            case TYPE_REVIEW:
                convertView = inflateItemWithHolder(parent, R.layout.article_review_item, new UserPageAdapter.ViewHolder());
                break;
            // Types without a case, such as 1 or 2, inflate the same layout and holder as
            // TYPE_NO_IMAGE, so that bindNoImageItem's cast of the tag still holds.
            default:
                convertView = inflateItemWithHolder(parent, R.layout.item_article_other, new HomeListAdapter.NoImageHolder());
                break;
        }
        return convertView;
    }

    @Override
    public void bindItemView(int type, final int position, View convertView, ViewGroup parent) {
        switch (type) {

            case TYPE_SMALL_IMAGE:
                bindSmallImageItem(position, convertView);
                break;
            case TYPE_MORE_IMAGE:
                // The multi-image holder is read here and passed in, whereas the other binders
                // read the tag themselves.
                HomeListAdapter.MoreImageViewHolder holder = (HomeListAdapter.MoreImageViewHolder) convertView.getTag();
                bindMoreImageItem(type, position, convertView, holder);
                break;
            case TYPE_BIG_IMAGE:
                bindBigImageItem(type, convertView, position);
                break;
            case TYPE_NO_IMAGE:
                bindNoImageItem(convertView, position);
                break;
            case TYPE_REVIEW:
                bindReviewItem(position, convertView);
                break;
            default:
                bindNoImageItem(convertView, position);
                break;

        }
    }

    private void bindSmallImageItem(final int position, View convertView) {
        HomeListAdapter.ViewHolder holder = (HomeListAdapter.ViewHolder) convertView.getTag();
        // Reads the backing list directly rather than through getItem.
        final Article article = items.get(position);
        ArticleThumbUtils.setThumbSizeScaled(holder.image, 216.0F, 141.0F, 1.0F);
        ImageLoaderHelper.getInstance().displayDefaultSafely(holder.image, article.thumb);
        holder.title.setText(article.title);
        // The selected state is what marks the title as read; bindClick sets it again on tap.
        holder.title.setSelected(article.is_read);
        holder.accountName.setText(article.account_name);

        holder.videoIcon.setVisibility(article.isVideo() ? View.VISIBLE : View.GONE);
        holder.readCount.setText(App.getStr(R.string.read_count_value, article.read_num));
        // The extra view is hidden in every HomeListAdapter layout bound by this adapter.
        holder.extraView.setVisibility(View.GONE);
        bindClick(position, convertView, holder.title, holder.readCount);
    }

    private void bindMoreImageItem(final int type, final int position, View convertView, final HomeListAdapter.MoreImageViewHolder holder) {
        final Article article = items.get(position);
        // At most three images are loaded. With two extras, the first and second views are filled
        // and the third is cleared.
        int imageSize = Math.min(3, article.extra.size());
        // Views beyond the image count are cleared so they show no earlier image; an empty extra
        // list clears all three.
        if (imageSize < 1) {
            holder.image1.setImageDrawable(null);
        }
        if (imageSize < 2) {
            holder.image2.setImageDrawable(null);
        }
        if (imageSize < 3) {
            holder.image3.setImageDrawable(null);
        }
        for (int i = 0; i < imageSize; i++) {
            switch (i) {
                case 0:
                    ArticleThumbUtils.setThumbSizeWithFlag(holder.image1, 216.0F, 141.0F, false);
                    ImageLoaderHelper.getInstance().displayDefaultSafely(holder.image1, article.extra.get(0));
                    break;
                case 1:
                    ArticleThumbUtils.setThumbSizeWithFlag(holder.image2, 216.0F, 141.0F, false);
                    ImageLoaderHelper.getInstance().displayDefaultSafely(holder.image2, article.extra.get(1));
                    break;
                case 2:
                    ArticleThumbUtils.setThumbSizeWithFlag(holder.image3, 216.0F, 141.0F, false);
                    ImageLoaderHelper.getInstance().displayDefaultSafely(holder.image3, article.extra.get(2));
                    break;
            }
        }

        holder.title.setText(article.title);
        holder.title.setSelected(article.is_read);
        holder.accountName.setText(article.account_name);
        holder.videoIcon.setVisibility(article.isVideo() ? View.VISIBLE : View.GONE);
        holder.readCount.setText(App.getStr(R.string.read_count_value, article.read_num));
        holder.extraView.setVisibility(View.GONE);
        bindClick(position, convertView, holder.title, holder.readCount);
    }

    private void bindBigImageItem(int type, View convertView, int position) {
        HomeListAdapter.BigImageHolder holder = (HomeListAdapter.BigImageHolder) convertView.getTag();
        final Article article = getItem(position);

        holder.title.setText(article.title);
        ArticleThumbUtils.setThumbSizeWithFlag(holder.image, 660.0F, 371.0F, true);
        // Big images load through displayPlaceholder at a larger size than the small thumbnails.
        ImageLoaderHelper.getInstance().displayPlaceholder(holder.image, article.thumb);
        holder.adLabel.setText(article.ad_label);
        holder.videoIcon.setVisibility(article.isVideo() ? View.VISIBLE : View.GONE);
        // The ad label is visible only when ad_label is non-empty.
        holder.adLabel.setVisibility(TextUtils.isEmpty(article.ad_label) ? View.GONE : View.VISIBLE);
        holder.accountName.setText(article.account_name);
        // read_num is shown as is here, whereas small and multi-image rows format it through
        // R.string.read_count_value.
        holder.readCount.setText(article.read_num);
        holder.extraView.setVisibility(View.GONE);
        bindClick(position, convertView, holder.title, holder.readCount);
    }

    private void bindNoImageItem(View convertView, int position) {
        final HomeListAdapter.NoImageHolder holder = (HomeListAdapter.NoImageHolder) convertView.getTag();
        Article article = getItem(position);
        holder.title.setText(article.title);
        holder.accountName.setText(article.account_name);
        // Plain rows have no read count, so only the title is passed for the read-state update.
        bindClick(position, convertView, holder.title, null);

        holder.extraView.setVisibility(View.GONE);
    }

    private void bindClick(final int position, View convertView, final TextView tv, final TextView tv_count) {
        // The article is looked up again by position at click time, so a tap acts on whatever item
        // the list holds there at that moment. Nothing happens when no listener is set or the
        // lookup returns null. Otherwise is_read is set, the title (when given) is marked
        // selected, and the click goes to the listener with the clicked view.
        convertView.setOnClickListener(new OnDelayedClickListener(t -> {
            Article article = getItem(position);
            if (articleClickListener != null && article != null) {
                article.is_read = true;
                article.is_read = true;
                if (tv != null) {
                    tv.setSelected(article.is_read);
                }
                articleClickListener.onArticleClick(t, article);
            }
        }));
    }

    private void bindReviewItem(int position, View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        Article article = getItem(position);
        // Avatar and name come from the adapter's fields, not from the article.
        ImageLoaderHelper.getInstance().displayCover(holder.avatarView, avatarUrl);
        holder.nameView.setText(userName);
        // -1 marks an unparsable input_time, so a non-numeric value such as "abc" leaves the date
        // view untouched.
        long time = -1;
        try {
            time = Long.parseLong(article.input_time);
        }catch (NumberFormatException e){
            // ignore
        }
        if (-1 != time) {
            holder.dateView.setText(DateUtils.formatDate(time));
        }
        holder.contentView.setText(article.content);
        holder.articleView.setText(App.getStr(R.string.article_name,article.title));
        // Only the article line is clickable in review rows, and with no title view passed there
        // is no read-state change to show.
        bindClick(position ,holder.articleView,null,null);
    }

    /**
     * Set from outside; while it is null, taps on rows do nothing.
     */
    HomeListAdapter.OnArticleClickListener articleClickListener;

    public void setOnArticleClickListener(HomeListAdapter.OnArticleClickListener articleClickListener) {
        this.articleClickListener = articleClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        Article item = getItem(position);
        // Values at or above the type count of seven become TYPE_DEFAULT, so item_type 9 maps to 6
        // (the no-image type) while 5 stays 5.
        int type = item.item_type >= getViewTypeCount() ? TYPE_DEFAULT : item.item_type;
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Seven types make 0 to 6 valid, which is why TYPE_UNUSED serves as the count.
        return TYPE_UNUSED;
    }

    /**
     * Holder for review rows; its fields carry view ids of article_review_item, and bindReviewItem
     * reads it from the row's tag.
     */
    public class ViewHolder {
        @ID(id = R.id.ci_cover)
        CircleImageView avatarView;
        @ID(id = R.id.tv_user_name)
        TextView nameView;
        @ID(id = R.id.tv_date)
        TextView dateView;
        @ID(id = R.id.tv_content)
        TextView contentView;
        @ID(id = R.id.tv_article)
        TextView articleView;

    }
}
