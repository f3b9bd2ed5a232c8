/*
 * Drives a ListView of search results in which each SearchInfo becomes one of eight row kinds:
 * article rows with one, three, a large or no thumbnail, a related-channels row, a hot-search
 * grid, and two native ad rows. getItemViewType maps an item's item_type to a row kind.
 * getItemView inflates that kind's layout with a matching holder, and bindItemView dispatches to a
 * per-kind bind method that reads the holder back from the view's tag. Titles lose their <em>
 * markers and the marked words are colored. Row, channel, hot-search and dislike clicks go to the
 * OnArticleClickListener, and article clicks are also written to the hotspot table through a
 * Runnable.
 */
package com.lordenor.wxrd.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContentResolver;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.ChannelsInfo;
import com.lordenor.wxrd.bean.SearchInfo;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.listener.OnDelayedClickListener;
import com.lordenor.wxrd.ui.AdDownloadFragment;
import com.lordenor.wxrd.ui.menu.DislikePopupWindow;
import com.lordenor.wxrd.util.ArticleThumbUtils;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.TextFontUtils;
import com.lordenor.wxrd.widget.DivideLinearLayout;
import com.lordenor.wxrd.widget.DivideRelativeLayout;
import com.lordenor.wxrd.widget.DivideTextView;
import com.lordenor.wxrd.widget.FlagTextView;
import com.lordenor.wxrd.widget.RoundCornerImageView;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.woodys.core.control.util.DateUtils;
import com.woodys.core.control.util.UnitUtils;
import com.woodys.core.listener.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Items are read back as Article in the binders, so every field they use (title, thumb, extra,
 * item_type, adExpend) comes from that type.
 */
public class SearchListAdapter extends MyBaseAdapter<SearchInfo> {

    private final ListView listView;
    /**
     * Matches each <em>…</em> pair lazily and ignores case, so "<em>a</em> b <em>c</em>" yields
     * the two groups a and c rather than one span.
     */
    private final Pattern highlightPattern;
    /**
     * Scratch list cleared and refilled by every highlightTitle call, so it holds only the marked
     * words of the title bound last.
     */
    private final ArrayList<String> keywords;

    /**
     * Row kinds returned by getItemViewType; ListView needs them between 0 and TYPE_COUNT - 1, so
     * TYPE_COUNT is 8 for the values 0 through 7.
     */
    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_MORE_IMAGE = 1;
    private static final int TYPE_BIG_IMAGE = 2;
    private static final int TYPE_NO_IMAGE = 3;
    private static final int TYPE_CHANNEL = 4;
    private static final int TYPE_HOT_SEARCH = 5;
    public static final int TYPE_QQ_AD = 6;
    public static final int TYPE_BAIDU_BIG_IMAGE_AD = 7;
    private static final int TYPE_COUNT = 8;
    /**
     * Non-ad items whose shifted type falls outside that range use the no-image row.
     */
    private static final int TYPE_DEFAULT = TYPE_NO_IMAGE;
    /**
     * Subtracted from a non-ad item_type: 3 gives TYPE_ARTICLE (0), 8 gives TYPE_HOT_SEARCH (5),
     * and 11 gives 8, which is out of range, so TYPE_DEFAULT is used.
     */
    private static final int TYPE_ITEM_OFFSET = TYPE_NO_IMAGE;

    /**
     * Builds the adapter without a ListView reference, leaving listView null.
     */
    public SearchListAdapter(final Context context, final ArrayList<SearchInfo> list) {
        this(context, list, null);
    }

    public SearchListAdapter(final Context context, final ArrayList<SearchInfo> list, final ListView listView) {
        super(context, list);
        this.listView = listView;
        keywords = new ArrayList<String>();
        highlightPattern = Pattern.compile("<em>(.*?)</em>", Pattern.CASE_INSENSITIVE);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(final int position) {
        // A null item yields IGNORE_ITEM_VIEW_TYPE, which keeps ListView from recycling that row.
        // For an ad item the item_type is returned as is, so it has to equal one of the ad
        // constants, such as TYPE_QQ_AD (6), for getItemView to pick a matching layout.
        final SearchInfo item = getItem(position);
        // ads keep their own type; other items are shifted by the offset and fall back to the default type
        return item != null ? item.adExpend!=null?item.item_type:getItem(position).item_type - TYPE_ITEM_OFFSET < getViewTypeCount() ? getItem(position).item_type - TYPE_ITEM_OFFSET : TYPE_DEFAULT : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getItemView(final int viewType, final int position, View view, final ViewGroup parent) {
        // bindItemView casts view.getTag() to the holder class chosen here, so a case's layout,
        // its holder and the bind case with the same type have to change together. Unknown types
        // get the no-image layout, matching bindItemView's default.
        switch (viewType) {
            case TYPE_ARTICLE:
                view = inflateItemView(parent, R.layout.item_articlelist, new ViewHolder(), true);
                break;
            case TYPE_MORE_IMAGE:
                view = inflateItemView(parent, R.layout.item_articlelist_moreimage, new MoreImageViewHolder(), true);
                break;
            case TYPE_BIG_IMAGE:
                view = inflateItemView(parent, R.layout.item_articlelist_big, new BigImageHolder(), true);
                break;
            case TYPE_NO_IMAGE:
                view = inflateItemWithHolder(parent, R.layout.item_article_other,new NoImageHolder());
                break;
            case TYPE_CHANNEL:
                view = inflateItemWithHolder(parent, R.layout.relevant_channel_search_item, new SearchListAdapter.ChannelItemHolder());
                break;
            case TYPE_HOT_SEARCH:
                view = inflateItemWithHolder(parent, R.layout.recently_hot_search_item, new SearchListAdapter.HotSearchHolder());
                break;
            // Both ad rows reuse HomeListAdapter's nested holder classes.
            case TYPE_QQ_AD:
                view = inflateItemView(parent, R.layout.native_qq_ad_row, new HomeListAdapter.QQHolder(), true);
                break;
            case TYPE_BAIDU_BIG_IMAGE_AD:
                view = inflateItemView(parent, R.layout.item_articlelist_qq_big_image, new HomeListAdapter.BaiduBigImageHolder(), true);
                break;
            default:
                view = inflateItemWithHolder(parent, R.layout.item_article_other,new NoImageHolder());
                break;
        }
        return view;
    }

    @Override
    public void bindItemView(final int viewType, final int position, final View view, final ViewGroup parent) {
        // Dispatches on the same type that getItemView used, so each cast below meets the holder
        // created for that case.
        switch (viewType) {
            case TYPE_ARTICLE:
                bindArticleItem(viewType, position, view, (ViewHolder) view.getTag());
                break;
            case TYPE_MORE_IMAGE:
                bindMoreImageItem(viewType, position, view, (MoreImageViewHolder) view.getTag());
                break;
            case TYPE_BIG_IMAGE:
                bindBigImageItem(viewType, view, position);
                break;
            case TYPE_NO_IMAGE:
                bindNoImageItem(view, position);
                break;
            case TYPE_CHANNEL:
                bindChannelItem(view, position);
                break;
            case TYPE_HOT_SEARCH:
                bindHotSearchItem(view, position);
                break;
            case TYPE_QQ_AD:
                bindQQAd(view, position);
                break;
            case TYPE_BAIDU_BIG_IMAGE_AD:
                bindBigAdItem(view, position);
                break;
            default:
                bindNoImageItem(view, position);
                break;
        }
    }

    /**
     * Binds a large-image native ad. A row whose item has no adExpend is left untouched.
     */
    private void bindBigAdItem(final View view, final int position) {
        final Article item = getItem(position);
        if (item != null && item.adExpend != null) {
            final HomeListAdapter.BaiduBigImageHolder viewHolder = (HomeListAdapter.BaiduBigImageHolder) view.getTag();
            final NativeADDataRef adData = item.adExpend.nativeADDataRef;
            final boolean isDownloadAd = getItemViewType(position) == 15;

            // Sizes the image to a 1280:720 frame and loads the ad's image URL, falling back to
            // its icon URL when the image URL is empty.
            ArticleThumbUtils.setThumbSizeWithFlag(viewHolder.adImageView, 1280.0F, 720.0F, true);
            ImageLoaderHelper.getInstance().displayDefaultSafely(viewHolder.adImageView, !TextUtils.isEmpty(adData.getImgUrl()) ? adData.getImgUrl() : adData.getIconUrl());

            // Shows the longer of title and description. For example, a 12-character title and a
            // 30-character description show the description. If either is empty, the title is
            // shown.
            if (!TextUtils.isEmpty(adData.getTitle()) && !TextUtils.isEmpty(adData.getDesc())) {
                if (adData.getTitle().length() > adData.getDesc().length()) {
                    viewHolder.contentView.setText(adData.getTitle());
                } else {
                    viewHolder.contentView.setText(adData.getDesc());
                }
            } else {
                viewHolder.contentView.setText(adData.getTitle());
            }

            if (!TextUtils.isEmpty(adData.getTitle())) {
                viewHolder.titleView.setText(adData.getTitle());
            } else {
                viewHolder.titleView.setText(adData.getTitle());;
            }

            // With isDownloadAd the action row stays visible and its label depends on isAPP.
            // Otherwise the row shows only for app ads.
            if (isDownloadAd){
                viewHolder.actionLayout.setVisibility(View.VISIBLE);
                viewHolder.actionTextView.setText(adData.isAPP() ? "立即下载" : "查看详情");
            }else {
                viewHolder.actionLayout.setVisibility(adData.isAPP() ? View.VISIBLE : View.GONE);
            }
            // Runs after the choice above, so when this preference is on, app ads lose the action
            // row whatever was set before. The click handler then opens the download page instead.
            if (PrefernceUtils.getBoolean(159) && adData.isAPP()) {
                viewHolder.actionLayout.setVisibility(View.GONE);
            }

            // Called on every bind, so a row that is scrolled away and back calls onExposured
            // again.
            adData.onExposured(view);
            // Replaces any listener left on the recycled row view.
            view.setOnClickListener((View v) -> handleAdClick2(adData, v));
        }
    }

    /**
     * AdDownloadFragment reads the ad from a static field, so the field is assigned before the
     * activity starts. The cast needs context to be an Activity.
     */
    private void handleAdClick2(final NativeADDataRef adData, final View view) {
        if (PrefernceUtils.getBoolean(159) && adData.isAPP()) {
            AdDownloadFragment.adData = adData;
            MoreActivity.startFragmentActivity((Activity) context, AdDownloadFragment.class, null);
        } else {
            adData.onClicked(view);
        }
    }

    /**
     * Binds the small-image ad row. The label and tag views are hidden, and the download marker
     * shows only for app ads. contentView uses the same longer-of-title-and-description rule as
     * bindBigAdItem.
     */
    private void bindQQAd(final View view, final int position) {
        final Article item = getItem(position);
        if (item != null && item.adExpend != null) {
            final HomeListAdapter.QQHolder viewHolder = (HomeListAdapter.QQHolder) view.getTag();
            ArticleThumbUtils.setThumbSizeScaled(viewHolder.adImageView, 216.0F, 141.0F, 1.0F);
            final NativeADDataRef adData = item.adExpend.nativeADDataRef;
            ImageLoaderHelper.getInstance().displayDefaultSafely(viewHolder.adImageView, !TextUtils.isEmpty(adData.getImgUrl()) ? adData.getImgUrl() : adData.getIconUrl());
            viewHolder.labelView.setVisibility(View.GONE);
            viewHolder.downloadView.setVisibility(adData.isAPP() ? View.VISIBLE : View.GONE);
            viewHolder.titleView.setText(adData.getTitle());
            viewHolder.tagView.setVisibility(View.GONE);
            viewHolder.descView.setText(adData.getDesc());
            if (!TextUtils.isEmpty(adData.getTitle()) && !TextUtils.isEmpty(adData.getDesc())) {
                if (adData.getTitle().length() > adData.getDesc().length()) {
                    viewHolder.contentView.setText(adData.getTitle());
                } else {
                    viewHolder.contentView.setText(adData.getDesc());
                }
            } else {
                viewHolder.contentView.setText(adData.getTitle());
            }

            adData.onExposured(view);
            view.setOnClickListener((View v) -> handleAdClick(adData, v));
        }
    }
    /**
     * Routes the click the same way as handleAdClick2: the preference and isAPP decide between the
     * in-app download page and the SDK's onClicked.
     */
    private void handleAdClick(final NativeADDataRef adData, final View view) {
        if (PrefernceUtils.getBoolean(159) && adData.isAPP()) {
            AdDownloadFragment.adData = adData;
            MoreActivity.startFragmentActivity((Activity) context, AdDownloadFragment.class, null);
        } else {
            adData.onClicked(view);
        }
    }

    private void bindMoreImageItem(final int viewType, final int position, final View view, final MoreImageViewHolder viewHolder) {
        final Article item = getItem(position);
        // extra must be non-null. At most its first three entries are shown, one per thumbnail
        // slot, and the slots past them are cleared.
        int imageSize = Math.min(3, item.extra.size());
        // With two URLs only thumb3View is cleared here, and the loop then loads thumb1View and
        // thumb2View.
        if (imageSize < 1) {
            viewHolder.thumb1View.setImageDrawable(null);
        }
        if (imageSize < 2) {
            viewHolder.thumb2View.setImageDrawable(null);
        }
        if (imageSize < 3) {
            viewHolder.thumb3View.setImageDrawable(null);
        }
        // Each filled slot is sized to a 216:141 frame before its URL is handed to the image
        // loader.
        for (int i = 0; i < imageSize; ++i) {
            switch (i) {
                case 0:
                    ArticleThumbUtils.setThumbSizeWithFlag(viewHolder.thumb1View, 216F, 141F, false);
                    ImageLoaderHelper.getInstance().displayDefaultSafely(viewHolder.thumb1View, item.extra.get(0));
                    break;
                case 1:
                    ArticleThumbUtils.setThumbSizeWithFlag(viewHolder.thumb2View, 216F, 141F, false);
                    ImageLoaderHelper.getInstance().displayDefaultSafely(viewHolder.thumb2View, item.extra.get(1));
                    break;
                case 2:
                    ArticleThumbUtils.setThumbSizeWithFlag(viewHolder.thumb3View, 216F, 141F, false);
                    ImageLoaderHelper.getInstance().displayDefaultSafely(viewHolder.thumb3View, item.extra.get(2));
                    break;
            }
        }

        // The rest matches bindArticleItem. bindCommonFields shows the input time here because the
        // type is TYPE_MORE_IMAGE.
        highlightTitle(viewHolder.titleView, item);
        updateDividerGravity(viewHolder.container, position);
        viewHolder.titleView.setSelected(item.is_read);
        viewHolder.accountNameView.setText(item.account_name);
        viewHolder.videoView.setVisibility(isVideoArticle(item) ? View.VISIBLE : View.GONE);
        viewHolder.readCountView.setText(App.getStr(R.string.read_count_value, item.read_num));
        bindCommonFields(viewType, view, viewHolder.flagView, viewHolder.sortView, viewHolder.titleView, viewHolder.inviteTimeView, viewHolder.deleteView, position, item);
        // Installed last so it replaces any row click listener left from an earlier bind.
        setDelayedClickListener(position, view, viewHolder.titleView, viewHolder.readCountView);
    }

    /**
     * Articles whose ctype equals 3 get the video icon made visible by the binders.
     */
    private boolean isVideoArticle(Article article) {
        return 3 == article.ctype;
    }

    /**
     * Binds the single-thumbnail row with its thumbnail scaled to 216:141. For this type
     * bindCommonFields makes the time view INVISIBLE.
     */
    private void bindArticleItem(final int viewType, final int position, final View view, final ViewHolder viewHolder) {
        final Article item = getItem(position);
        ArticleThumbUtils.setThumbSizeScaled(viewHolder.thumbView, 216F, 141F, 1F);
        ImageLoaderHelper.getInstance().displayDefaultSafely(viewHolder.thumbView, item.thumb);
        highlightTitle(viewHolder.titleView, item);
        // The selected state mirrors is_read, so a title shows as read once the click handler sets
        // the flag and the row is bound again.
        viewHolder.titleView.setSelected(item.is_read);
        updateDividerGravity(viewHolder.container, position);
        viewHolder.accountNameView.setText(item.account_name);
        viewHolder.videoView.setVisibility(isVideoArticle(item) ? View.VISIBLE : View.GONE);
        viewHolder.readCountView.setText(App.getStr(R.string.read_count_value, item.read_num));
        bindCommonFields(viewType, view, viewHolder.flagView, viewHolder.sortView, viewHolder.titleView, viewHolder.inviteTimeView, viewHolder.deleteView, position, item);
        setDelayedClickListener(position, view, viewHolder.titleView, viewHolder.readCountView);
    }

    /**
     * Binds the large-thumbnail row. Its 660:371 thumbnail goes through displayPlaceholder rather
     * than displayDefaultSafely, and the spread label is hidden when ad_label is empty.
     */
    private void bindBigImageItem(final int viewType, final View view, final int position) {
        final BigImageHolder viewHolder = (SearchListAdapter.BigImageHolder) view.getTag();
        final Article item = getItem(position);
        highlightTitle(viewHolder.titleView, item);
        updateDividerGravity(viewHolder.container, position);
        ArticleThumbUtils.setThumbSizeWithFlag(viewHolder.thumbView, 660F, 371F, true);
        ImageLoaderHelper.getInstance().displayPlaceholder(viewHolder.thumbView, item.thumb);
        viewHolder.spreadLabelView.setText(item.ad_label);
        viewHolder.videoView.setVisibility(isVideoArticle(item) ? View.VISIBLE : View.GONE);
        viewHolder.spreadLabelView.setVisibility(TextUtils.isEmpty(item.ad_label) ? View.GONE : View.VISIBLE);
        viewHolder.accountNameView.setText(item.account_name);
        viewHolder.readCountView.setText(item.read_num);
        viewHolder.deleteView.setOnClickListener((final View v) -> handleDislikeClick3(view, position, item, v));
        bindCommonFields(viewType, view, viewHolder.flagView, viewHolder.sortView, viewHolder.titleView, viewHolder.inviteTimeView, viewHolder.deleteView, position, item);
        setDelayedClickListener(position, view, viewHolder.titleView, viewHolder.readCountView);
    }

    /**
     * Opens the dislike popup anchored at the clicked icon v and reports the whole row view if the
     * choice is confirmed.
     */
    final void handleDislikeClick3(final View view, final int position, final Article item, final View v) {
        showDislikePopup(view, v, position, item);
    }

    // shows the divider only where the item type changes to or from a non-article section
    private void updateDividerGravity(final ViewGroup container, final int position) {
        // The last row is skipped, so its container keeps the gravity it already had. For example,
        // a more-image row (1) followed by a no-image row (3) gets 8, while a no-image row (3)
        // followed by a channel row (4) gets 0.
        if (position + 1 < getCount()) {
            final int currentViewType = getItemViewType(position);
            final int nextViewType = getItemViewType(position + 1);
            if (currentViewType == nextViewType || currentViewType <= TYPE_NO_IMAGE && nextViewType <= TYPE_NO_IMAGE) {
                // Both container types are checked because the article and more-image holders use
                // DivideRelativeLayout, while the big-image and no-image holders use
                // DivideLinearLayout.
                if (container instanceof DivideRelativeLayout) {
                    ((DivideRelativeLayout) container).setDivideGravity(8);
                }
                if (container instanceof DivideLinearLayout) {
                    ((DivideLinearLayout) container).setDivideGravity(8);
                }
            } else {
                if (container instanceof DivideRelativeLayout) {
                    ((DivideRelativeLayout) container).setDivideGravity(0);
                }
                if (container instanceof DivideLinearLayout) {
                    ((DivideLinearLayout) container).setDivideGravity(0);
                }
            }
        }
    }

    /**
     * Resets fields shared by the thumbnail article rows: the sort label and delete icon are
     * hidden, and the time shows only for big-image and more-image rows.
     */
    private void bindCommonFields(final int viewType, final View view, final TextView flagView, final TextView sortView, final TextView titleView, final TextView inviteTimeView, final ImageView deleteView, final int position, final Article item) {
        sortView.setVisibility(View.GONE);
        if (TYPE_BIG_IMAGE == viewType || TYPE_MORE_IMAGE == viewType) {
            inviteTimeView.setVisibility(View.VISIBLE);
            // An empty input_time leaves the text unchanged. "0", or a non-numeric string whose
            // NumberFormatException is caught and printed, leaves parseLong at 0 and clears the
            // text. Any other number is formatted by DateUtils.formatTime.
            if (!TextUtils.isEmpty(item.input_time)) {
                long parseLong = 0L;
                try {
                    if (!TextUtils.isEmpty(item.input_time)) {
                        parseLong = Long.valueOf(item.input_time);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                inviteTimeView.setText(0L == parseLong ? null : DateUtils.formatTime(parseLong));
            }
        } else {
            // INVISIBLE rather than GONE keeps the view's space in the layout.
            inviteTimeView.setVisibility(View.INVISIBLE);
        }
        deleteView.setVisibility(View.GONE);
        // The listener captures this bind's position and item, so a recycled row reports the item
        // it currently shows.
        deleteView.setOnClickListener((final View v) -> handleDislikeClick2(view, position, item, v));
        deleteView.setImageResource(R.drawable.article_delete);
    }

    private void handleDislikeClick2(final View view, final int position, final Article item, final View v) {
        showDislikePopup(view, v, position, item);
    }

    /**
     * Binds a text-only row. It skips bindCommonFields, so it hides its own delete icon and passes
     * no read-count view to the click listener.
     */
    private void bindNoImageItem(final View view, final int position) {
        final NoImageHolder viewHolder = (NoImageHolder) view.getTag();
        final Article item = getItem(position);
        highlightTitle(viewHolder.titleView, item);
        updateDividerGravity(viewHolder.containerLayout, position);
        viewHolder.accountNameView.setText(item.account_name);
        setDelayedClickListener(position, view, viewHolder.titleView, null);
        viewHolder.deleteView.setVisibility(View.GONE);
        viewHolder.deleteView.setOnClickListener((final View v) -> handleDislikeClick(view, position, item, v));
    }

    private void handleDislikeClick(final View view, final int position, final Article item, final View v) {
        showDislikePopup(view, v, position, item);
    }

    /**
     * Reuses the container's channel views. With 5 channels and 3 existing children, the 3 are
     * rebound and 2 new ones are inflated and appended. With 2 channels and 4 children, 2 are
     * rebound and the last 2 are hidden. A null channels list counts as zero and hides every
     * existing child.
     */
    private void bindChannelItem(final View view, final int position) {
        final ChannelItemHolder viewHolder = (SearchListAdapter.ChannelItemHolder) view.getTag();
        final SearchInfo searchInfo = getItem(position);
        viewHolder.descriptionView.setText(searchInfo.decription);
        // The hint line shows only when show_search_bar is set.
        if (searchInfo.show_search_bar) {
            viewHolder.hintView.setText(searchInfo.show_search_hint);
            viewHolder.hintView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hintView.setVisibility(View.GONE);
        }
        final List<ChannelsInfo> infos = searchInfo.channels;
        final int neededCount = infos != null ? infos.size() : 0;
        final int currentCount = viewHolder.container.getChildCount();
        for (int i = 0, count = Math.max(neededCount, currentCount); i < count; ++i) {
            if (neededCount >= currentCount) {
                if (i < currentCount) {
                    bindChannel(viewHolder.container.getChildAt(i), infos.get(i), null);
                } else {
                    // The new child is inflated without a parent, and the callback appends it only
                    // after bindChannel has filled it.
                    bindChannel(inflater.inflate(R.layout.channel_search_item, null), infos.get(i), new Task<View>() {

                        @Override
                        public void run(final View view) {
                            addChannelView(viewHolder, view);
                        }
                    });
                }
            } else {
                if (i >= neededCount) {
                    viewHolder.container.getChildAt(i).setVisibility(View.GONE);
                } else {
                    bindChannel(viewHolder.container.getChildAt(i), infos.get(i), null);
                }
            }
        }
    }

    /**
     * Appends at the end, so the children follow the order of the channels list.
     */
    private static void addChannelView(final ChannelItemHolder viewHolder, final View view) {
        viewHolder.container.addView(view);
    }

    /**
     * Looks up the cover, title and read views on each call, and channelInfo must not be null.
     * Visibility is reset to VISIBLE so children hidden by an earlier, shorter list reappear.
     */
    private void bindChannel(final View view, final ChannelsInfo channelInfo, final Task<View> callBack) {
        final RoundCornerImageView cover = (RoundCornerImageView) view.findViewById(R.id.rc_cover);
        final TextView title = (TextView) view.findViewById(R.id.tv_title);
        final TextView read = (TextView) view.findViewById(R.id.tv_read);
        title.setText(channelInfo.name);
        read.setText(channelInfo.sname);
        ImageLoaderHelper.getInstance().displayRounded(cover, channelInfo.pic);
        view.setOnClickListener((final View v) -> notifyChannelClick2(channelInfo, v));
        view.setVisibility(View.VISIBLE);
        if (callBack != null) {
            callBack.run(view);
        }
    }

    /**
     * Reports only the channel name. The click is dropped when no listener is set.
     */
    private void notifyChannelClick2(final ChannelsInfo channel, final View v) {
        if (articleClickListener != null) {
            articleClickListener.onChannelClick(v, channel.name);
        }
    }

    /**
     * Fills the six fixed cells from at most the first six channels, so entries past the sixth are
     * not shown.
     */
    private void bindHotSearchItem(final View view, final int position) {
        final HotSearchHolder viewHolder = (SearchListAdapter.HotSearchHolder) view.getTag();
        final SearchInfo searchInfo = getItem(position);
        viewHolder.titleView.setText(searchInfo.decription);
        final FlagTextView[] items = new FlagTextView[] { viewHolder.item1, viewHolder.item2, viewHolder.item3, viewHolder.item4, viewHolder.item5, viewHolder.item6 };
        final List<ChannelsInfo> infos = searchInfo.channels;
        // Holds the entry count, which is also the index of the first unused cell. A null list
        // counts as zero.
        final int highlightedItemIndex = infos != null ? infos.size() : 0;
        for (int i = 0, k = items.length; i < k; ++i) {
            // With 3 entries, cells 0 to 2 show them, cell 3 becomes INVISIBLE because 3 is odd,
            // and cells 4 and 5 are GONE. With 4 entries cell 4 is GONE, and with 6 the middle
            // branch never runs.
            if (i < highlightedItemIndex) {
                final ChannelsInfo item = infos.get(i);
                items[i].setVisibility(View.VISIBLE);
                items[i].setText(item.name);
                items[i].setOnClickListener((final View v) -> notifyChannelClick(item, v));
                // A tag of exactly "hot" adds the hot flag drawable. Any other tag clears a flag
                // left on a recycled cell.
                if ("hot".equals(item.tag)) {
                    items[i].setFlagRes(R.drawable.seacher_hot);
                } else {
                    items[i].clearFlag();
                }
            } else if (i == highlightedItemIndex) {
                // keeps the grid aligned when the number of entries is odd
                if (highlightedItemIndex % 2 != 0) {
                    items[i].setVisibility(View.INVISIBLE);
                } else {
                    items[i].setVisibility(View.GONE);
                }
            } else {
                items[i].setVisibility(View.GONE);
            }
        }
    }

    private void notifyChannelClick(final ChannelsInfo item, final View v) {
        if (articleClickListener != null) {
            articleClickListener.onChannelClick(v, item.name);
        }
    }

    /**
     * The item is looked up again by position when the click happens. Nothing happens without a
     * listener or when that position has no item.
     */
    private void setDelayedClickListener(final int position, final View v, final TextView titleView, final TextView readCountView) {
        v.setOnClickListener(new OnDelayedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Article item = getItem(position);
                if (articleClickListener != null && item != null) {
                    // Marks both the adapter's item and the clone as read, so a rebind shows the
                    // title as read. The listener receives the clone, whose title loses its <em>
                    // markers and must not be null.
                    final Article article = item.clone();
                    item.is_read = true;
                    article.is_read = true;
                    if (titleView != null) {
                        titleView.setSelected(article.is_read);
                    }
                    article.title = (article.title.replaceAll("</?em>", ""));
                    // The update matches the stored row by the clone's current a and id. Only
                    // after that is a set to "-1" and a second copy inserted, so swapping these
                    // steps would update by the wrong key.
                    RunUtils.runInBackground(new Runnable() {

                        @Override
                        public void run() {
                            final ContentResolver cr = App.getAppResolver();
                            cr.update(MyTable.CONTENT_URI_HOTSPOT, article.getContentValues(), "a=? and id=?", new String[] { article.a, article.id });
                            article.a = "-1";
                            cr.insert(MyTable.CONTENT_URI_HOTSPOT, article.getContentValues());
                        }
                    });
                    articleClickListener.onArticleClick(v, article);
                }
            }
        }));
    }

    /**
     * v is the row reported when the choice is confirmed, and moreView is the anchor the popup is
     * placed against.
     */
    private void showDislikePopup(final View v, final View moreView, final int position, final Article item) {
        final String not_like = App.getStr(R.string.not_like);
        final DislikePopupWindow pop = new DislikePopupWindow(inflater.getContext(), not_like);
        pop.setOnClickLitener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Dismisses the popup first, then reports the row, its position and its item to
                // onArticleItemClick.
                pop.dismiss();
                if (articleClickListener != null) {
                    articleClickListener.onArticleItemClick(v, position, item);
                }
            }
        });

        final int[] location = new int[2];
        int marginRight = UnitUtils.dip2px(App.getAppContext(), 10);
        moreView.getLocationOnScreen(location);
        int itemType = item.item_type;
        // The popup's right edge sits 10dp right of the anchor's left edge. With the anchor at x
        // 900, a popup 600px wide and 10dp equal to 30px, it opens at x 330, level with the
        // anchor's top.
        pop.showAtLocation(moreView, Gravity.NO_GRAVITY, location[0] - pop.getWidth() + marginRight, location[1]);
        pop.showAtLocation(moreView, Gravity.NO_GRAVITY, location[0] - pop.getWidth() + marginRight, location[1]);
    }

    /**
     * Collects the words wrapped in <em> tags, shows the title without the tags, then colors those
     * words with search_color. For example, "Best <em>tea</em> and <em>cake</em>" shows "Best tea
     * and cake" with tea and cake colored. An empty title leaves the view's text untouched.
     */
    public void highlightTitle(final TextView titleView, final Article item) {
        if (!TextUtils.isEmpty(item.title)) {
            final Matcher matcher = highlightPattern.matcher(item.title);
            keywords.clear();
            while (matcher.find()) {
                keywords.add(matcher.group(1));
            }
            if (!TextUtils.isEmpty(item.title)) {
                titleView.setText(item.title.replaceAll("</?em>", ""));
            }
            if (!keywords.isEmpty()) {
                TextFontUtils.applyColorAndStyle(titleView,
                        App.getResourcesColor(R.color.search_color),
                        1,
                        keywords.toArray(new Object[keywords.size()]));
            }
        }
    }

    /**
     * Null until setOnArticleClickListener is called, and each call to it is guarded by a null
     * check.
     */
    OnArticleClickListener articleClickListener;

    /**
     * onArticleClick gets a read-marked, tag-stripped clone from a row click, onChannelClick gets
     * a name from a channel or hot-search cell, and onArticleItemClick follows a confirmed dislike
     * popup.
     */
    public interface OnArticleClickListener {
        public void onArticleClick(final View v, final Article article);

        public void onChannelClick(final View v, final String channel);

        public void onArticleItemClick(final View v, final int position, final Article article);
    }

    /**
     * Can be set after rows are bound, since the handlers read the field only when a click
     * happens.
     */
    public void setOnArticleClickListener(final OnArticleClickListener listener) {
        articleClickListener = listener;
    }

    public static class BaseHolder {
        @ID(id = R.id.tv_article_title)
        TextView titleView;
        @ID(id = R.id.iv_article_thumb)
        ImageView thumbView;
        @ID(id = R.id.tv_item_sort)
        TextView sortView;
        @ID(id = R.id.tv_article_flag)
        TextView flagView;
        @ID(id = R.id.tv_spread_label)
        TextView spreadLabelView;
        @ID(id = R.id.tv_account_name)
        TextView accountNameView;
        @ID(id = R.id.tv_read_count)
        TextView readCountView;
        @ID(id = R.id.tv_invite_time)
        TextView inviteTimeView;
        @ID(id = R.id.iv_delete_item)
        ImageView deleteView;
    }

    public static class ViewHolder extends BaseHolder {
        @ID(id = R.id.iv_article_video)
        ImageView videoView;
        @ID(id = R.id.list_container)
        DivideRelativeLayout container;
    }

    /**
     * Adds the three thumbnail slots that bindMoreImageItem fills or clears.
     */
    public static class MoreImageViewHolder extends BaseHolder {

        @ID(id = R.id.iv_article_video)
        ImageView videoView;
        @ID(id = R.id.iv_article_thumb1)
        ImageView thumb1View;
        @ID(id = R.id.iv_article_thumb2)
        ImageView thumb2View;
        @ID(id = R.id.iv_article_thumb3)
        ImageView thumb3View;
        @ID(id = R.id.list_container)
        DivideRelativeLayout container;
    }

    /**
     * Its container is a DivideLinearLayout, unlike the other two thumbnail holders.
     */
    public static class BigImageHolder extends BaseHolder {

        @ID(id = R.id.iv_article_video)
        ImageView videoView;
        @ID(id = R.id.list_container)
        DivideLinearLayout container;
    }

    /**
     * Does not extend BaseHolder, so it carries only the views that bindNoImageItem uses.
     */
    public static class NoImageHolder {

        @ID(id = R.id.tv_item_sort)
        TextView sortView;
        @ID(id = R.id.tv_article_title)
        TextView titleView;
        @ID(id = R.id.tv_article_flag)
        TextView flagView;
        @ID(id = R.id.tv_account_name)
        TextView accountNameView;
        @ID(id = R.id.list_container)
        DivideLinearLayout containerLayout;
        @ID(id = R.id.iv_delete_item)
        ImageView deleteView;
    }

    /**
     * container holds one channel view per channel, and those views are kept and reused across
     * rebinds.
     */
    public static class ChannelItemHolder {
        @ID(id = R.id.dt_decription)
        DivideTextView descriptionView;
        @ID(id = R.id.layout)
        LinearLayout container;
        @ID(id = R.id.tv_show_hint)
        TextView hintView;
    }

    /**
     * Six fixed cells, which caps the hot-search grid at six entries.
     */
    public static class HotSearchHolder {
        @ID(id = R.id.tv_hot_search_title)
        TextView titleView;
        @ID(id = R.id.cv_search_item1)
        FlagTextView item1;
        @ID(id = R.id.cv_search_item2)
        FlagTextView item2;
        @ID(id = R.id.cv_search_item3)
        FlagTextView item3;
        @ID(id = R.id.cv_search_item4)
        FlagTextView item4;
        @ID(id = R.id.cv_search_item5)
        FlagTextView item5;
        @ID(id = R.id.cv_search_item6)
        FlagTextView item6;
    }
}
