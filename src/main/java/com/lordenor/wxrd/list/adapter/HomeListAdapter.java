/*
 * Turns each Article into a row. getItemViewType chooses the layout from item_type, whether an ad
 * is attached and the video flag, and getItemView builds that layout with its holder. bindItemView
 * then fills an ad row through bindAd, or an article row through bindCommon and the helpers before
 * it. A tap marks the article read, stores it in the provider in the background and hands a
 * stamped copy to OnArticleClickListener. A long press leads to the favourite toggle, and the
 * dislike popup leads to row removal. The adapter also batches impression counts, tracks the
 * refresh row and gives the paging keys of the newest and oldest articles.
 */
package com.lordenor.wxrd.list.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.bean.AdExpend;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.HotSearchInfo;
import com.lordenor.wxrd.bean.LocalAd;
import com.lordenor.wxrd.bean.SpreadApp;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.bean.YouthAd;
import com.lordenor.wxrd.bean.ad.AdEvent;
import com.lordenor.wxrd.bean.ad.AdSource;
import com.lordenor.wxrd.bean.ad.AdType;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.download.DownManager;
import com.lordenor.wxrd.download.DownSerivce;
import com.lordenor.wxrd.listener.OnDelayedClickListener;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.ui.WebAdFragment;
import com.lordenor.wxrd.ui.menu.DislikePopupWindow;
import com.lordenor.wxrd.util.ArticleThumbUtils;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.PackageUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.widget.FlagTextView;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.woodys.core.control.util.DateUtils;
import com.woodys.core.control.util.UnitUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The article feed: article rows by item_type (3 small image, 4 three images, 5 big image,
 * 6 no image, 11/22 video), the "read up to here" refresh row (9), the hot-search row (12) and
 * the ad rows AdInsertHelper puts in (Baidu 2/13/14/15, GDT 16/17/19, other 18, own 23/24/25).
 * listType: 0 channel feed, 2 ranking, 3 favourites. from is stamped on every opened article.
 */
public class HomeListAdapter extends MyBaseAdapter<Article> {
    /**
     * Each constant is both an item_type value and the view type returned for it.
     */
    private static final int TYPE_BAIDU_SMALL = 2;
    private static final int TYPE_SMALL_IMAGE = 3;
    private static final int TYPE_MORE_IMAGE = 4;
    private static final int TYPE_BIG_IMAGE = 5;
    private static final int TYPE_NO_IMAGE = 6;
    private static final int TYPE_REFRESH = 9;
    private static final int TYPE_VIDEO = 11;
    private static final int TYPE_HOT_SEARCH = 12;
    private static final int TYPE_BAIDU_BIG = 13;
    private static final int TYPE_BAIDU_MORE = 14;
    private static final int TYPE_BAIDU_LIST = 15;
    private static final int TYPE_QQ_SMALL = 16;
    private static final int TYPE_QQ_BIG = 17;
    private static final int TYPE_OTHER_AD = 18;
    private static final int TYPE_QQ_PATTERN = 19;
    /**
     * This type reaches its own layout only while isVideo is false. With isVideo set,
     * getItemViewType maps it to TYPE_VIDEO.
     */
    private static final int TYPE_VIDEO_SMALL = 22;
    private static final int TYPE_YOUTH_SMALL = 23;
    private static final int TYPE_YOUTH_BIG = 24;
    private static final int TYPE_YOUTH_MORE = 25;
    /**
     * Must stay above every type getItemViewType returns.
     */
    private static final int TYPE_COUNT = 26;
    /**
     * The listType value of the favourites list. It hides the dislike button, changes the
     * long-press prompt, and removes the row once the server confirms the toggle.
     */
    private static final int LIST_FAVORITE = 3;
    /**
     * The number of impression entries sent per article_collect request; see updateRecords.
     */
    private static final int COLLECT_BATCH = 50;

    /**
     * Stamped onto the clone handed to onArticleClick, and never onto the list's own Article.
     */
    private final int from;
    private final int listType;
    /**
     * Read at click time, so setChannelId also affects rows that are already bound. It becomes the
     * stored article's a and is sent with the impression counts. The value "0" selects the big
     * home-list ad type for click events.
     */
    private String channelId;
    /**
     * This may be null. listViewPost then runs actions at once, and the one-second follow-up after
     * an ad download is skipped.
     */
    private ListView listView;
    /**
     * When set, small-image and small-video rows use the big video layout.
     */
    private boolean isVideo;
    private OnArticleClickListener listener;
    private OnRefreshListener refreshListener;
    /**
     * Row chosen by the last long press, used by the dialog it opened.
     */
    private int pendingPosition = -1;
    /**
     * Position of the "read up to here" row, 0 when there is none.
     */
    public int lastReadPosition;

    public HomeListAdapter(Context context, ArrayList<Article> items, int from, int listType) {
        this(context, items, from, listType, null, null);
    }

    public HomeListAdapter(Context context, ArrayList<Article> items, int from, int listType, String channelId, ListView listView) {
        super(context, items);
        this.from = from;
        this.listType = listType;
        this.channelId = channelId;
        this.listView = listView;
    }

    public void setOnArticleClickListener(OnArticleClickListener listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * The change takes effect when getItemViewType is next called, so rows already shown switch
     * layout only after notifyDataSetChanged.
     */
    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * This must cover every value getItemViewType returns, because the list sizes its pools of
     * reusable views from it.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        Article article = getItem(position);
        // IGNORE_ITEM_VIEW_TYPE tells the list not to put this view into a reuse pool.
        if (article == null) {
            return IGNORE_ITEM_VIEW_TYPE;
        }
        int type = article.item_type;
        if (isAdType(type) != (article.adExpend != null)) {
            // An ad row without its ad, or an ad on an article type, shows as plain text.
            return TYPE_NO_IMAGE;
        }
        // Example: item_type 3 with isVideo set gives 11, so the row takes the big layout and is
        // filled by bindBigImage.
        if (isVideo && (TYPE_SMALL_IMAGE == type || TYPE_VIDEO_SMALL == type)) {
            return TYPE_VIDEO;
        }
        // Types outside 1 to 25 fall back to plain text; for example, 0 or 30 gives 6. An in-range
        // value without a case of its own, such as 7, keeps its own view type but still gets the
        // plain layout and bindNoImage.
        return type > 0 && type < TYPE_COUNT ? type : TYPE_NO_IMAGE;
    }

    /**
     * Lists the ad types of every source. getItemViewType and bindItemView both use it, so that ad
     * layouts are only ever filled with ad data.
     */
    private static boolean isAdType(int type) {
        switch (type) {
            case TYPE_BAIDU_SMALL:
            case TYPE_BAIDU_BIG:
            case TYPE_BAIDU_MORE:
            case TYPE_BAIDU_LIST:
            case TYPE_QQ_SMALL:
            case TYPE_QQ_BIG:
            case TYPE_OTHER_AD:
            case TYPE_QQ_PATTERN:
            case TYPE_YOUTH_SMALL:
            case TYPE_YOUTH_BIG:
            case TYPE_YOUTH_MORE:
                return true;
            default:
                return false;
        }
    }

    @Override
    public View getItemView(int type, int position, View convertView, ViewGroup parent) {
        // Several types share one layout and holder. The bind methods read the holder back from
        // the tag and cast it, so the holder class paired with each layout here must match the
        // class they cast to.
        switch (type) {
            case TYPE_SMALL_IMAGE:
            case TYPE_VIDEO_SMALL:
                return inflateItemView(parent, R.layout.item_articlelist, new ViewHolder(), true);
            case TYPE_MORE_IMAGE:
            case TYPE_BAIDU_MORE:
            case TYPE_YOUTH_MORE:
                return inflateItemView(parent, R.layout.item_articlelist_moreimage, new MoreImageViewHolder(), true);
            case TYPE_BIG_IMAGE:
            case TYPE_VIDEO:
                return inflateItemView(parent, R.layout.item_articlelist_big, new BigImageHolder(), true);
            case TYPE_REFRESH:
                // The refresh row is a TextView with a fixed text and no holder.
                return createRefreshView(parent);
            case TYPE_HOT_SEARCH:
                return inflateItemWithHolder(parent, R.layout.recently_hot_search_item, new SearchListAdapter.HotSearchHolder());
            case TYPE_BAIDU_SMALL:
            case TYPE_QQ_SMALL:
            case TYPE_YOUTH_SMALL:
                return inflateItemView(parent, R.layout.native_qq_ad_row, new QQHolder(), true);
            case TYPE_BAIDU_BIG:
            case TYPE_BAIDU_LIST:
            case TYPE_QQ_BIG:
            case TYPE_QQ_PATTERN:
            case TYPE_OTHER_AD:
            case TYPE_YOUTH_BIG:
                return inflateItemView(parent, R.layout.item_articlelist_qq_big_image, new BaiduBigImageHolder(), true);
            default:
                return inflateItemWithHolder(parent, R.layout.item_article_other, new NoImageHolder());
        }
    }

    /**
     * Builds centred blue text with 10dp padding. Its click is set again in addListlistener on
     * every bind.
     */
    private View createRefreshView(ViewGroup parent) {
        TextView view = new TextView(context);
        int padding = UnitUtils.dip2px(context, 10);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(App.getResourcesColor(R.color.blue));
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setText(R.string.last_read_refresh);
        return view;
    }

    @Override
    public void bindItemView(int type, int position, View convertView, ViewGroup parent) {
        Article article = getItem(position);
        if (article == null) {
            return;
        }
        // Ad rows skip the impression count below. Their clicks and exposure reporting are set up
        // in bindAd.
        if (article.adExpend != null && isAdType(type)) {
            bindAd(type, position, convertView, article);
            return;
        }
        switch (type) {
            case TYPE_SMALL_IMAGE:
            case TYPE_VIDEO_SMALL:
                bindSmallImage(position, convertView, article);
                break;
            case TYPE_MORE_IMAGE:
                bindMoreImage(position, convertView, article);
                break;
            case TYPE_BIG_IMAGE:
            case TYPE_VIDEO:
                bindBigImage(position, convertView, article);
                break;
            // The refresh row and the hot-search row are Article items too, so they also reach the
            // count below.
            case TYPE_REFRESH:
                addListlistener(convertView);
                break;
            case TYPE_HOT_SEARCH:
                bindHotSearch(convertView);
                break;
            default:
                bindNoImage(position, convertView, article);
                break;
        }
        // One impression per bind; updateRecords sends the counts.
        article.count++;
    }

    private void bindSmallImage(int position, View convertView, Article article) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ArticleThumbUtils.setThumbSizeScaled(holder.image, ArticleThumbUtils.THUMB_RATIO_WIDTH, ArticleThumbUtils.THUMB_RATIO_HEIGHT, 1.0F);
        ImageLoaderHelper.getInstance().displayDefaultSafely(holder.image, article.thumb);
        // The video icon is set on every bind, so a reused row never keeps it from a video
        // article.
        holder.videoIcon.setVisibility(article.isVideo() ? View.VISIBLE : View.GONE);
        holder.readCount.setText(App.getStr(R.string.read_count_value, article.read_num));
        holder.extraView.setVisibility(View.GONE);
        bindCommon(position, convertView, article, holder.title, holder.accountName, holder.label, holder.topLabel, holder.date, holder.delete);
    }

    private void bindMoreImage(int position, View convertView, Article article) {
        MoreImageViewHolder holder = (MoreImageViewHolder) convertView.getTag();
        // The three images come from article.extra, not from thumb.
        bindThreeImages(holder, article.extra);
        holder.videoIcon.setVisibility(article.isVideo() ? View.VISIBLE : View.GONE);
        holder.readCount.setText(App.getStr(R.string.read_count_value, article.read_num));
        holder.extraView.setVisibility(View.GONE);
        bindCommon(position, convertView, article, holder.title, holder.accountName, holder.label, holder.topLabel, holder.date, holder.delete);
    }

    private void bindThreeImages(MoreImageViewHolder holder, List<String> images) {
        ImageView[] views = {holder.image1, holder.image2, holder.image3};
        for (int i = 0; i < views.length; i++) {
            ArticleThumbUtils.setThumbSizeWithFlag(views[i], ArticleThumbUtils.THUMB_RATIO_WIDTH, ArticleThumbUtils.THUMB_RATIO_HEIGHT, false);
            // A missing entry loads a null url. For example, extra with 2 urls passes null for the
            // third view to displayDefaultSafely.
            String url = images != null && i < images.size() ? images.get(i) : null;
            ImageLoaderHelper.getInstance().displayDefaultSafely(views[i], url);
        }
    }

    private void bindBigImage(int position, View convertView, Article article) {
        BigImageHolder holder = (BigImageHolder) convertView.getTag();
        ArticleThumbUtils.setThumbSizeWithFlag(holder.image, ArticleThumbUtils.THUMB_SIZE_660_A, ArticleThumbUtils.THUMB_SIZE_371_A, true);
        ImageLoaderHelper.getInstance().displayPlaceholder(holder.image, article.thumb);
        holder.videoIcon.setVisibility(article.isVideo() ? View.VISIBLE : View.GONE);
        holder.adLabel.setText(article.ad_label);
        // The ad label shows only when ad_label has text.
        holder.adLabel.setVisibility(TextUtils.isEmpty(article.ad_label) ? View.GONE : View.VISIBLE);
        holder.readCount.setText(App.getStr(R.string.read_count_value, article.read_num));
        holder.extraView.setVisibility(View.GONE);
        bindCommon(position, convertView, article, holder.title, holder.accountName, holder.label, holder.topLabel, holder.date, holder.delete);
    }

    private void bindNoImage(int position, View convertView, Article article) {
        NoImageHolder holder = (NoImageHolder) convertView.getTag();
        holder.extraView.setVisibility(View.GONE);
        // The plain layout has no date view, so passing null skips the time.
        bindCommon(position, convertView, article, holder.title, holder.accountName, holder.label, holder.topLabel, null, holder.delete);
    }

    /**
     * Title, source, labels, time, the dislike button and the clicks every article row shares.
     * Views may be recycled from another item, so each is set on every bind.
     */
    private void bindCommon(int position, View convertView, Article article, TextView titleView, TextView accountView,
                            TextView labelView, TextView topView, TextView dateView, ImageView deleteView) {
        handleArticleText(article, titleView);
        accountView.setText(article.account_name);
        // The top label shows only for the same catname literal that isPaged leaves out of paging.
        topView.setVisibility("置顶".equals(article.catname) ? View.VISIBLE : View.GONE);
        labelView.setText(article.op_mark);
        labelView.setVisibility(TextUtils.isEmpty(article.op_mark) ? View.GONE : View.VISIBLE);
        if (dateView != null) {
            // INVISIBLE keeps the date's space in the row when behot_time is 0 or less.
            dateView.setVisibility(article.behot_time > 0 ? View.VISIBLE : View.INVISIBLE);
            dateView.setText(article.behot_time > 0 ? DateUtils.formatTime(article.behot_time) : null);
        }
        // Favourites can't be disliked.
        deleteView.setVisibility(LIST_FAVORITE == listType ? View.GONE : View.VISIBLE);
        deleteView.setImageResource(R.drawable.article_delete);
        // The lambda keeps the position and article of this bind. A later change to items reaches
        // it only when the row is bound again.
        deleteView.setOnClickListener(v -> showDislike(convertView, v, position, article));
        // The title's own listener, set in handleArticleText, passes taps up to the nearest parent
        // that has a listener, which is the row listener set here.
        onTextClick(position, convertView, titleView);
        setListener(position, convertView);
    }

    private void handleArticleText(Article article, TextView titleView) {
        // Removes <em> and </em> tags: for example, "a <em>b</em> c" becomes "a b c". The
        // Article's own title still contains them.
        titleView.setText(article.title == null ? null : article.title.replaceAll("</?em>", ""));
        // A read title is drawn selected. The click handler sets it too, so the change shows
        // without a rebind.
        titleView.setSelected(article.is_read);
        titleView.setOnClickListener(HomeListAdapter$$Lambda$16.lambdaFactory$(article));
    }

    /**
     * The title passes its clicks to the row.
     */
    static void lambda$handleArticleText$12(Article article, View view) {
        // The search starts at the parent, so the title's own listener is never found. If no
        // parent up the tree has a listener, the tap does nothing.
        Object parent = view.getParent();
        while (parent instanceof View && !((View) parent).hasOnClickListeners()) {
            parent = ((View) parent).getParent();
        }
        if (parent instanceof View) {
            ((View) parent).performClick();
        }
    }

    private void onTextClick(int position, View convertView, TextView titleView) {
        // OnDelayedClickListener wraps the row click; lambda$onTextClick$7 does the work.
        convertView.setOnClickListener(new OnDelayedClickListener(HomeListAdapter$$Lambda$10.lambdaFactory$(this, position, titleView)));
    }

    /**
     * Opens the article: it is marked read at once, the read state is written in the
     * background, and the listener gets a copy stamped with this list's source.
     */
    static void lambda$onTextClick$7(HomeListAdapter adapter, int position, TextView titleView, View view) {
        // The article is fetched again by position at click time, not taken from the bind.
        Article article = adapter.getItem(position);
        if (article == null) {
            return;
        }
        // is_read is set before cloning, so both the list's article and the stored copy are marked
        // read.
        article.is_read = true;
        titleView.setSelected(true);
        // Only the clone leaves the adapter, so from and the cleaned title never change the list's
        // own Article.
        Article clone = article.clone();
        clone.from = adapter.from;
        // The title is cleaned again here, because the bind cleaned only the text in the view.
        if (clone.title != null) {
            clone.title = clone.title.replaceAll("</?em>", "");
        }
        // channelId is read now, on the click, and passed in, so the background write uses the
        // channel as it was at click time.
        RunUtils.runInBackground(HomeListAdapter$$Lambda$32.lambdaFactory$(adapter, clone, adapter.channelId));
        if (adapter.listener != null) {
            adapter.listener.onArticleClick(view, clone);
        }
    }

    /**
     * Stores the read article: its row in the channel is updated, and a copy goes under a = "-1"
     * for the reading history.
     */
    static void lambda$onTextClick$3(HomeListAdapter adapter, Article article, String channel) {
        ContentResolver resolver = App.getAppResolver();
        // A non-empty channel overrides the article's own a. If both are empty, only the history
        // entry below is written.
        if (!TextUtils.isEmpty(channel)) {
            article.a = channel;
        }
        if (!TextUtils.isEmpty(article.a)) {
            // Updates the row keyed by channel and id, so the stored row now has is_read set.
            resolver.update(MyTable.CONTENT_URI_HOTSPOT, article.getContentValues(), "a=? and id=?", new String[]{article.a, article.id});
        }
        handleArticle(article);
    }

    /**
     * Adds the article to the reading history.
     */
    static void handleArticle(Article article) {
        // Cloned so that setting a for the history copy doesn't touch the caller's article.
        Article record = article.clone();
        record.a = "-1";
        record.is_read = true;
        record.ct = System.currentTimeMillis();
        // MyProvider inserts with CONFLICT_REPLACE, so a stored row with the same key is replaced
        // and takes the new ct.
        App.getAppResolver().insert(MyTable.CONTENT_URI_HOTSPOT, record.getContentValues());
    }

    private void setListener(int position, View convertView) {
        convertView.setOnLongClickListener(HomeListAdapter$$Lambda$11.lambdaFactory$(this, position));
    }

    /**
     * A long press offers to add the article to the favourites (or, in the favourites list, to
     * take it out).
     */
    static boolean lambda$setListener$8(HomeListAdapter adapter, int position, View view) {
        // Returning false leaves the long press unconsumed.
        if (adapter.getItem(position) == null) {
            return false;
        }
        // Kept in a field, because the dialog's OK handler runs later and gets only the adapter.
        adapter.pendingPosition = position;
        adapter.showDialog();
        // Returning true consumes the long press, so the row's click doesn't fire as well.
        return true;
    }

    private void showDialog() {
        // The prompt text differs in the favourites list, but both OK buttons lead to the same
        // favorite_article call.
        new AlertDialog.Builder(context)
                .setMessage(LIST_FAVORITE == listType ? R.string.cancel_favorite_prompt : R.string.favorite_article_prompt)
                .setNegativeButton(R.string.cancel, HomeListAdapter$$Lambda$27.lambdaFactory$())
                .setPositiveButton(R.string.ok, HomeListAdapter$$Lambda$28.lambdaFactory$(this))
                .show();
    }

    static void lambda$showDialog$26(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static void lambda$showDialog$25(HomeListAdapter adapter, DialogInterface dialog, int which) {
        dialog.dismiss();
        // The item is looked up at confirm time from pendingPosition. A null result does nothing.
        Article article = adapter.getItem(adapter.pendingPosition);
        if (article != null) {
            adapter.reportClick(article);
        }
    }

    /**
     * Toggles the favourite on the server; needs a logged-in user.
     */
    private void reportClick(Article article) {
        App.userAction(HomeListAdapter$$Lambda$13.lambdaFactory$(this, article));
    }

    static void lambda$reportClick$9(HomeListAdapter adapter, Article article, UserInfo user) {
        // The request's parameter is article.id. The first handler is built with the adapter, the
        // article and the user's uid; the second carries no state.
        RxHttp.call(null, "favorite_article", HomeListAdapter$$Lambda$14.lambdaFactory$(adapter, article, user.uid),
                HomeListAdapter$$Lambda$15.lambdaFactory$(), article.id);
    }

    /**
     * In the favourites list the article leaves the list; elsewhere the user is told.
     */
    static void lambda$null$10(HomeListAdapter adapter, Article article, String uid, HttpResponse response) {
        // Logs the server's message for this article and user.
        Loger.logInfo("favorite " + article.id + " uid:" + uid + " " + response.message);
        if (LIST_FAVORITE == adapter.listType) {
            // Found with indexOf in the current items, because the list may have changed since the
            // long press. If the article is not found, the list is left alone.
            int position = adapter.items.indexOf(article);
            if (position >= 0) {
                adapter.removeItem(position);
            }
            ToastUtils.showStringResToast(R.string.collect_success_cancle);
        } else {
            ToastUtils.showStringResToast(R.string.collect_success);
        }
    }

    static void lambda$null$11(boolean showToast, HttpException e) {
        // Only a non-null error that has a message is shown; any other failure passes silently.
        if (e != null && !TextUtils.isEmpty(e.message)) {
            ToastUtils.showToast(e.message);
        }
    }

    private void showDislike(View convertView, View anchor, int position, Article article) {
        DislikePopupWindow popup = new DislikePopupWindow(context, App.getStr(R.string.not_like));
        popup.setOnClickLitener(HomeListAdapter$$Lambda$12.lambdaFactory$(this, popup, convertView, position, article));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int offset = UnitUtils.dip2px(context, 10);
        // Places the popup's right edge 10dp to the right of the anchor's left edge, level with
        // the anchor's top. For example, an anchor at x 600px, a popup 400px wide and an offset of
        // 30px at density 3 give x 230.
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - popup.getWidth() + offset, location[1]);
    }

    /**
     * The popup closes first; the listener then removes the row (OnDismissClick type 1) and tells
     * the server (onDislikeClick).
     */
    public void onDislikeItemClick(DislikePopupWindow popup, View convertView, int position, Article article, View clicked) {
        popup.dismiss();
        if (listener != null) {
            // Both calls need a listener. Without one, the popup just closes.
            listener.onDislikeClick(convertView, position, article);
            listener.OnDismissClick(1, position);
        }
    }

    /**
     * "Read up to here, tap to refresh".
     */
    private void addListlistener(View convertView) {
        convertView.setOnClickListener(HomeListAdapter$$Lambda$1.lambdaFactory$(this));
    }

    static void lambda$addListlistener$0(HomeListAdapter adapter, View view) {
        // Without a refresh listener the tap does nothing.
        if (adapter.refreshListener != null) {
            adapter.refreshListener.onRefresh();
        }
    }

    private void bindHotSearch(View convertView) {
        SearchListAdapter.HotSearchHolder holder = (SearchListAdapter.HotSearchHolder) convertView.getTag();
        // Tapping the title removes every hot-search row from the list.
        holder.titleView.setOnClickListener(HomeListAdapter$$Lambda$26.lambdaFactory$(this));
        // Every bind queries the stored hot words again, off the main thread, and fills the row on
        // the main thread when they arrive. Query errors only go to the log.
        DbHelper.queryKeyAsync("hot_search").observeOn(AndroidSchedulers.mainThread())
                .subscribe(HomeListAdapter$$Lambda$22.lambdaFactory$(this, convertView), HomeListAdapter$$Lambda$23.lambdaFactory$());
    }

    /**
     * Fills the six word slots from the stored hot words; unused slots are hidden.
     */
    static void lambda$null$19(HomeListAdapter adapter, View view, String json) {
        SearchListAdapter.HotSearchHolder holder = (SearchListAdapter.HotSearchHolder) view.getTag();
        FlagTextView[] slots = {holder.item1, holder.item2, holder.item3, holder.item4, holder.item5, holder.item6};
        // A null result hides all six slots.
        ArrayList<HotSearchInfo> infos = JsonUtils.toList(json, HotSearchInfo.class);
        for (int i = 0; i < slots.length; i++) {
            // Example: four stored words fill slots 1 to 4 and hide slots 5 and 6.
            HotSearchInfo info = infos != null && i < infos.size() ? infos.get(i) : null;
            if (info == null) {
                slots[i].setVisibility(View.GONE);
            } else {
                slots[i].setVisibility(View.VISIBLE);
                // The slot shows name, but a tap sends word to onKeywordClick.
                slots[i].setText(info.name);
                slots[i].setOnClickListener(HomeListAdapter$$Lambda$25.lambdaFactory$(adapter, info));
            }
        }
    }

    static void lambda$null$20(Throwable throwable) {
        Loger.logError("hot_search: " + throwable);
    }

    static void lambda$null$22(HomeListAdapter adapter, HotSearchInfo info, View view) {
        // Without a listener the tap does nothing.
        if (adapter.listener != null) {
            adapter.listener.onKeywordClick(view, info.word);
        }
    }

    /**
     * The title of the hot-search row closes it.
     */
    static void lambda$null$23(HomeListAdapter adapter, View view) {
        // Walks backwards, so removing an entry never shifts the entries still to be checked.
        for (int i = adapter.items.size() - 1; i >= 0; i--) {
            if (TYPE_HOT_SEARCH == adapter.items.get(i).item_type) {
                adapter.items.remove(i);
            }
        }
        // This calls the override, so lastReadPosition is recomputed after the removal.
        adapter.notifyDataSetChanged();
    }

    private void bindAd(int type, int position, View convertView, Article article) {
        // Reads the title, description, image, image list and app flag from the first ad source
        // present, checked in the order GDT, Baidu, own, local. An AdExpend with none of them
        // leaves the view unchanged.
        AdExpend ad = article.adExpend;
        Object holder = convertView.getTag();
        String title;
        String desc;
        String image;
        List<String> images;
        boolean isApp;
        if (ad.nativeADDataRef != null) {
            NativeADDataRef data = ad.nativeADDataRef;
            title = data.getTitle();
            desc = data.getDesc();
            // The main image is used first, with the icon url as fallback; every source follows
            // the same rule.
            image = TextUtils.isEmpty(data.getImgUrl()) ? data.getIconUrl() : data.getImgUrl();
            // GDT supplies no image list, so a three-image layout shows three default images.
            images = null;
            isApp = data.isAPP();
            // The exposure is reported after the view has been laid out, once per bind.
            convertView.post(HomeListAdapter$$Lambda$34.lambdaFactory$(this, data, convertView));
            convertView.setOnClickListener(HomeListAdapter$$Lambda$24.lambdaFactory$(this, article));
        } else if (ad.nativeResponse != null) {
            NativeResponse response = ad.nativeResponse;
            title = response.getTitle();
            // Baidu rows use the title as the description as well.
            desc = response.getTitle();
            image = TextUtils.isEmpty(response.getImageUrl()) ? response.getIconUrl() : response.getImageUrl();
            images = response.getMultiPicUrls();
            isApp = response.isDownloadApp();
            // Posted like the GDT exposure, so every bind sends one show event.
            convertView.post(HomeListAdapter$$Lambda$35.lambdaFactory$(response, convertView));
            convertView.setOnClickListener(HomeListAdapter$$Lambda$2.lambdaFactory$(this, response, isApp));
        } else if (ad.youthAd != null) {
            YouthAd youthAd = ad.youthAd;
            title = youthAd.title;
            desc = youthAd.desc;
            image = TextUtils.isEmpty(youthAd.imageUrl) ? youthAd.iconUrl : youthAd.imageUrl;
            images = youthAd.imgList;
            isApp = youthAd.isAPP();
            // Own ads get their listeners in onYouthAdItemClick, which also wires the layout's
            // download or action button.
            onYouthAdItemClick(convertView, article, youthAd);
        } else if (ad.localAd != null) {
            LocalAd localAd = ad.localAd;
            title = localAd.title;
            desc = localAd.desc;
            image = TextUtils.isEmpty(localAd.imageUrl) ? localAd.iconUrl : localAd.imageUrl;
            images = localAd.multiPicUrls;
            isApp = localAd.isDownloadApp;
            convertView.setOnClickListener(HomeListAdapter$$Lambda$21.lambdaFactory$(this, article));
        } else {
            return;
        }
        // The holder class, fixed by the layout chosen in getItemView, decides which fields are
        // filled.
        if (holder instanceof QQHolder) {
            QQHolder qqHolder = (QQHolder) holder;
            ArticleThumbUtils.setThumbSizeScaled(qqHolder.adImageView, ArticleThumbUtils.THUMB_RATIO_WIDTH, ArticleThumbUtils.THUMB_RATIO_HEIGHT, 1.0F);
            ImageLoaderHelper.getInstance().displayDefaultSafely(qqHolder.adImageView, image);
            qqHolder.titleView.setText(title);
            qqHolder.descView.setText(desc);
            // contentView gets the longer of title and description.
            qqHolder.contentView.setText(longer(title, desc));
            qqHolder.tagView.setVisibility(View.GONE);
            // The download view appears only for app ads.
            qqHolder.downloadView.setVisibility(isApp ? View.VISIBLE : View.GONE);
            qqHolder.labelView.setVisibility(View.VISIBLE);
        } else if (holder instanceof BaiduBigImageHolder) {
            BaiduBigImageHolder bigHolder = (BaiduBigImageHolder) holder;
            ArticleThumbUtils.setThumbSizeWithFlag(bigHolder.adImageView, ArticleThumbUtils.THUMB_SIZE_1280, ArticleThumbUtils.THUMB_SIZE_720_A, true);
            ImageLoaderHelper.getInstance().displayDefaultSafely(bigHolder.adImageView, image);
            bigHolder.titleView.setText(title);
            bigHolder.contentView.setText(longer(title, desc));
            // The action area shows for app ads and for every Baidu list row. Its text is one of
            // two literals, chosen by isApp.
            bigHolder.actionLayout.setVisibility(isApp || TYPE_BAIDU_LIST == type ? View.VISIBLE : View.GONE);
            bigHolder.actionTextView.setText(isApp ? "立即下载" : "查看详情");
        } else if (holder instanceof MoreImageViewHolder) {
            MoreImageViewHolder moreHolder = (MoreImageViewHolder) holder;
            // Three-image ads reuse the article layout. The description goes into the account-name
            // view, and the views used only by articles are hidden.
            bindThreeImages(moreHolder, images);
            moreHolder.title.setText(title);
            moreHolder.accountName.setText(desc);
            moreHolder.adLabel.setVisibility(View.VISIBLE);
            moreHolder.topLabel.setVisibility(View.GONE);
            moreHolder.label.setVisibility(View.GONE);
            moreHolder.readCount.setVisibility(View.GONE);
            moreHolder.videoIcon.setVisibility(View.GONE);
            // Here the delete button removes the ad row instead of opening the dislike popup.
            moreHolder.delete.setOnClickListener(HomeListAdapter$$Lambda$20.lambdaFactory$(this, article));
        }
    }

    private static String longer(String title, String desc) {
        // If either string is empty, the title is returned, even when the title is the empty one.
        // Example: title "abc" with desc "abcdef" gives desc; equal lengths also give desc.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
            return title;
        }
        return title.length() > desc.length() ? title : desc;
    }

    private int getAdType() {
        // Gives the ad type for click events: channel "0" counts as HOME_LIST_BIG, every other
        // channel as HOME_LIST.
        return "0".equals(channelId) ? AdType.HOME_LIST_BIG : AdType.HOME_LIST;
    }

    /**
     * GDT ad shown: counted once the row is laid out.
     */
    static void lambda$null$3(HomeListAdapter adapter, NativeADDataRef data, View view) {
        data.onExposured(view);
    }

    /**
     * Baidu ad shown.
     */
    static void lambda$null$4(NativeResponse response, View view) {
        // The show event is sent with ad id 0.
        ServerUtils.collectAdEvent(AdType.HOME_LIST, AdEvent.SHOW, AdSource.NATIVE, 0);
    }

    /**
     * Baidu ad tapped; downloads off wifi are confirmed first.
     */
    static void lambda$null$1(HomeListAdapter adapter, NativeResponse response, boolean isApp, View view) {
        // The click event is wrapped, so for app ads it is sent only after the wifi check or the
        // user's confirmation.
        Runnable click = () -> ServerUtils.collectAdEvent(adapter.getAdType(), AdEvent.CLICK, AdSource.NATIVE, 0);
        if (isApp) {
            adapter.showDialogWithRunnable(click);
        } else {
            click.run();
        }
    }

    /**
     * GDT ad tapped; app downloads off wifi are confirmed first.
     */
    static void lambda$null$21(HomeListAdapter adapter, Article article, View view) {
        // The ad is read from the article at click time.
        NativeADDataRef data = article.adExpend.nativeADDataRef;
        if (data.isAPP()) {
            // For app ads, the SDK click runs only on wifi or after confirmation. The click event
            // below is sent without waiting.
            adapter.showDialogWithRunnable(() -> data.onClicked(view));
        } else {
            data.onClicked(view);
        }
        ServerUtils.collectAdEvent(adapter.getAdType(), AdEvent.CLICK, AdSource.NATIVE, article.ad_id);
    }

    /**
     * Other (local) ad tapped: its page opens like an ad article.
     */
    static void lambda$null$18(HomeListAdapter adapter, Article article, View view) {
        LocalAd localAd = article.adExpend.localAd;
        // Opens the article's url under the local ad's title. openAdPage does nothing for an empty
        // url or a context that is not an Activity.
        openAdPage(view.getContext(), localAd.title, article.url);
        ServerUtils.collectAdEvent(adapter.getAdType(), AdEvent.CLICK, AdSource.WEB, localAd.id);
    }

    /**
     * Ad rows with three images have a close button: the ad leaves the list.
     */
    static void lambda$null$17(HomeListAdapter adapter, Article article, View view) {
        // Found with indexOf, because positions may have shifted since the bind.
        int position = adapter.items.indexOf(article);
        if (position >= 0) {
            adapter.removeItemAt(position);
        }
    }

    /**
     * Own ads: an app is downloaded (the download button also works alone), a page is opened.
     */
    private void onYouthAdItemClick(View convertView, Article article, YouthAd youthAd) {
        // A row tap launches or downloads an app ad, and opens the page of any other ad.
        convertView.setOnClickListener(HomeListAdapter$$Lambda$19.lambdaFactory$(this, article, youthAd));
        Object holder = convertView.getTag();
        // In the big layout, the action area gets one of two handlers, chosen by isAPP.
        if (holder instanceof QQHolder) {
            ((QQHolder) holder).downloadView.setOnClickListener(HomeListAdapter$$Lambda$3.lambdaFactory$(this, youthAd));
        } else if (holder instanceof BaiduBigImageHolder) {
            ((BaiduBigImageHolder) holder).actionLayout.setOnClickListener(youthAd.isAPP()
                    ? HomeListAdapter$$Lambda$3.lambdaFactory$(this, youthAd)
                    : HomeListAdapter$$Lambda$18.lambdaFactory$(youthAd));
        }
    }

    static void lambda$onYouthAdItemClick$16(HomeListAdapter adapter, Article article, YouthAd youthAd, View view) {
        if (youthAd.isAPP()) {
            // Apps go through the launch-or-download path, and other ads open their wap page. The
            // click event is sent either way.
            lambda$null$2(adapter, youthAd, view);
        } else {
            lambda$null$15(youthAd, view);
        }
        ServerUtils.collectAdEvent(adapter.getAdType(), AdEvent.CLICK, AdSource.WEB, youthAd.id);
    }

    static void lambda$null$2(HomeListAdapter adapter, YouthAd youthAd, View view) {
        // An installed app is only launched, and no download event is sent.
        if (PackageUtils.isPackageInstalled(youthAd.appPackage)) {
            PackageUtils.launchApp(youthAd.appPackage);
            return;
        }
        // Copies the ad's name, url, id, package, icon and description into a SpreadApp for
        // DownManager.
        SpreadApp app = new SpreadApp(youthAd.appName, youthAd.appUrl);
        app.id = youthAd.id;
        app.pkg = youthAd.appPackage;
        app.image = youthAd.iconUrl;
        app.description = youthAd.desc;
        DownManager.downloadWithPrompt(view.getContext(), app);
        // Counted when the download prompt is shown, under the ad's id.
        ServerUtils.collectAdEvent(adapter.getAdType(), AdEvent.DOWN, AdSource.WEB, youthAd.id);
        if (adapter.listView != null) {
            // Posts a task to the list view, to run one second later. With no list view, nothing
            // is posted.
            adapter.listView.postDelayed(HomeListAdapter$$Lambda$31.lambdaFactory$(adapter), 1000);
        }
    }

    static void lambda$null$15(YouthAd youthAd, View view) {
        openAdPage(view.getContext(), youthAd.title, youthAd.wapUrl);
    }

    private static void openAdPage(Context context, String title, String url) {
        // A missing url, or a context that is not an Activity, such as the application context,
        // makes this a no-op.
        if (TextUtils.isEmpty(url) || !(context instanceof Activity)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        MoreActivity.startFragmentActivity((Activity) context, WebAdFragment.class, bundle);
    }

    /**
     * Runs the action at once on wifi; otherwise asks first.
     */
    private void showDialogWithRunnable(Runnable runnable) {
        // On wifi the action runs without asking, posted through listViewPost.
        if (RxHttp.isWIFI(context)) {
            listViewPost(HomeListAdapter$$Lambda$17.lambdaFactory$(this, runnable));
            return;
        }
        // Off wifi, a dialog runs the action only on OK; cancel just closes it.
        new AlertDialog.Builder(context)
                .setMessage(R.string.mobel_down_info)
                .setNegativeButton(R.string.cancel, HomeListAdapter$$Lambda$29.lambdaFactory$())
                .setPositiveButton(R.string.ok, HomeListAdapter$$Lambda$30.lambdaFactory$(runnable))
                .show();
    }

    private void listViewPost(Runnable runnable) {
        // Posting delays the action until the current event has been handled. Without a list view
        // it runs at once.
        if (listView != null) {
            listView.post(runnable);
        } else {
            runnable.run();
        }
    }

    static void lambda$showDialogWithRunnable$14(HomeListAdapter adapter, Runnable runnable) {
        // Runs the action, then redraws the list if any row can show a download.
        runnable.run();
        adapter.performAction();
    }

    static void lambda$showDialogWithRunnable$13(Runnable runnable, DialogInterface dialog, int which) {
        // On OK, the dialog closes first and the action runs after.
        dialog.dismiss();
        runnable.run();
    }

    static void lambda$null$24(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Shows the download state of the download rows again.
     */
    void performAction() {
        // The redraw is skipped when no row can show a download.
        if (hasDownloadItem()) {
            notifyDataSetChanged();
        }
    }

    public boolean hasDownloadItem() {
        for (Article article : items) {
            AdExpend ad = article.adExpend;
            if (ad == null) {
                continue;
            }
            // An ad counts if its source is an app, or if DownSerivce.downInfos has an entry for
            // its ad_id. The loop stops at the first match, and an empty list gives false.
            if ((ad.youthAd != null && ad.youthAd.isAPP())
                    || (ad.nativeADDataRef != null && ad.nativeADDataRef.isAPP())
                    || (ad.nativeResponse != null && ad.nativeResponse.isDownloadApp())
                    || (ad.localAd != null && ad.localAd.isDownloadApp)
                    || (DownSerivce.downInfos != null && DownSerivce.downInfos.get(article.ad_id) != null)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPaged(Article article) {
        // Only rows with a real publish time count. Ads, the refresh and hot-search rows, rows
        // with the top-label catname literal and rows with behot_time 0 or less are skipped, so
        // paging keys come only from ordinary articles.
        return article.adExpend == null && TYPE_REFRESH != article.item_type && TYPE_HOT_SEARCH != article.item_type
                && !"置顶".equals(article.catname) && article.behot_time > 0;
    }

    /**
     * Example: the list [pinned, ad, A(100), B(90), refresh, C(50)] gives A as the first article
     * and C as the last.
     */
    private Article getFirstArticle() {
        for (Article article : items) {
            if (isPaged(article)) {
                return article;
            }
        }
        return null;
    }

    private Article getLastArticle() {
        // Applies the same test, scanning from the end.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (isPaged(items.get(i))) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * behot_time of the newest article, -1 when there is none.
     */
    public long getFirstTime() {
        Article article = getFirstArticle();
        return article == null ? -1 : article.behot_time;
    }

    public String getFirstId() {
        Article article = getFirstArticle();
        return article == null ? null : article.id;
    }

    /**
     * behot_time of the oldest article, -1 when there is none.
     */
    public long getLastTime() {
        Article article = getLastArticle();
        return article == null ? -1 : article.behot_time;
    }

    public String getLastId() {
        Article article = getLastArticle();
        return article == null ? null : article.id;
    }

    /**
     * New articles go on top.
     */
    public void addHeaderData(ArrayList<Article> articles) {
        // Null or empty input changes nothing. Otherwise the new articles keep their order, ahead
        // of the existing rows.
        if (articles != null && !articles.isEmpty()) {
            items.addAll(0, articles);
            notifyDataSetChanged();
        }
    }

    /**
     * Older articles go at the end.
     */
    public void addFooterData(ArrayList<Article> articles) {
        // Passes the list to the base adapter's addAll.
        addAll(articles);
    }

    public void addItems(ArrayList<Article> articles) {
        addAll(articles);
    }

    public void setItems(ArrayList<Article> articles) {
        // The list is cleared first, and a null argument leaves it empty. The given list's
        // elements are copied into items; the given list itself is not kept.
        items.clear();
        if (articles != null) {
            items.addAll(articles);
        }
        notifyDataSetChanged();
    }

    public Article removeItem(int position) {
        // A position out of range returns null instead of reaching removeItemAt.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return removeItemAt(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // Recomputed on every change as the index of the first refresh row. A refresh row at index
        // 0 also gives 0.
        lastReadPosition = 0;
        for (int i = 0; i < items.size(); i++) {
            if (TYPE_REFRESH == items.get(i).item_type) {
                lastReadPosition = i;
                break;
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Redraws the rows, e.g. after the font size changed.
     */
    public void refreshViews() {
        notifyDataSetChanged();
    }

    /**
     * Redraws the rows so the "minutes ago" times move on.
     */
    public void refreshTime() {
        notifyDataSetChanged();
    }

    /**
     * Sends how often each article was shown ("id-count" pairs, at most 50 per request) and
     * resets the counts.
     */
    public void updateRecords() {
        StringBuilder builder = new StringBuilder();
        int batch = 0;
        // Loops over a copy of items, so a change to the list during the loop doesn't break it.
        for (Article article : new ArrayList<>(items)) {
            // Skips ads, articles without an id, and articles not shown since the last report.
            if (TextUtils.isEmpty(article.id) || article.count <= 0 || article.adExpend != null) {
                continue;
            }
            // Example: id "a" shown twice and id "b" shown once give "a-2,b-1", once sendRecords
            // drops the trailing comma.
            builder.append(article.id).append('-').append(article.count).append(',');
            // The count is reset as it is written, so the same impressions are never sent twice.
            article.count = 0;
            // With 120 counted articles, the requests carry 50, 50 and 20 entries. With exactly
            // 50, the final call finds the builder empty and sends nothing.
            if (++batch >= COLLECT_BATCH) {
                sendRecords(builder);
                batch = 0;
            }
        }
        sendRecords(builder);
    }

    private void sendRecords(StringBuilder builder) {
        if (builder.length() == 0) {
            return;
        }
        // Drops the trailing comma.
        builder.deleteCharAt(builder.length() - 1);
        // Sent with this list's channelId and no response listener.
        HttpManager.requestWithParams(null, "article_collect", (HttpManager.ResponseParamsListener) null, builder.toString(), channelId);
        // Emptied so the next batch starts fresh.
        builder.setLength(0);
    }

    public void release() {
        // After release, taps that need a listener do nothing, and listViewPost runs actions
        // directly.
        listener = null;
        refreshListener = null;
        listView = null;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Every method has an empty default, so a list overrides only what it handles.
     */
    public interface OnArticleClickListener {
        default void onArticleClick(View v, Article article) {
        }

        /**
         * A tag or hot word was tapped.
         */
        default void onKeywordClick(View v, String tag) {
        }

        /**
         * "Not interested" was chosen for the row.
         */
        default void onDislikeClick(View v, int position, Article article) {
        }

        /**
         * The row at position should go; type 1 is a dislike.
         */
        default void OnDismissClick(int type, int position) {
        }
    }

    public static class ViewHolder {
        @ID(id = R.id.iv_article_thumb)
        public ImageView image;
        @ID(id = R.id.tv_article_title)
        public TextView title;
        @ID(id = R.id.tv_account_name)
        public TextView accountName;
        @ID(id = R.id.iv_article_video)
        public ImageView videoIcon;
        @ID(id = R.id.tv_read_count)
        public TextView readCount;
        @ID(id = R.id.tv_article_flag)
        public TextView label;
        @ID(id = R.id.tv_item_sort)
        public TextView topLabel;
        @ID(id = R.id.tv_spread_label)
        public TextView adLabel;
        @ID(id = R.id.tv_invite_time)
        public TextView date;
        @ID(id = R.id.iv_delete_item)
        public ImageView delete;
        @ID(id = R.id.fl_placeholder)
        public ViewGroup placeholder;
        @ID(id = R.id.view_extra)
        public View extraView;
    }

    public static class MoreImageViewHolder extends ViewHolder {
        @ID(id = R.id.iv_article_thumb1)
        public ImageView image1;
        @ID(id = R.id.iv_article_thumb2)
        public ImageView image2;
        @ID(id = R.id.iv_article_thumb3)
        public ImageView image3;
    }

    /**
     * bindBigImage casts to this class, so getItemView must pair the big layout with it.
     */
    public static class BigImageHolder extends ViewHolder {
    }

    /**
     * Has no date or image field, which is why bindNoImage passes null for the date.
     */
    public static class NoImageHolder {
        @ID(id = R.id.tv_article_title)
        public TextView title;
        @ID(id = R.id.tv_account_name)
        public TextView accountName;
        @ID(id = R.id.tv_article_flag)
        public TextView label;
        @ID(id = R.id.tv_item_sort)
        public TextView topLabel;
        @ID(id = R.id.iv_delete_item)
        public ImageView delete;
        @ID(id = R.id.fl_placeholder)
        public ViewGroup placeholder;
        @ID(id = R.id.view_extra)
        public View extraView;
    }

    public static class AdHolder {
        @ID(id = R.id.tv_des)
        public TextView description;
        @ID(id = R.id.tv_account_name)
        public TextView source;
        @ID(id = R.id.tv_spread_label)
        public TextView adLabel;
        @ID(id = R.id.iv_article_thumb)
        public ImageView image;
        @ID(id = R.id.view_extra)
        public View extraView;
    }

    public static class BaiduHolder {
        @ID(id = R.id.tv_article_title)
        public TextView title;
        @ID(id = R.id.iv_article_thumb)
        public ImageView image;
    }

    public static class SpreadHolder {
        @ID(id = R.id.tv_article_title)
        public TextView title;
        @ID(id = R.id.tv_app_name)
        public TextView appName;
        @ID(id = R.id.tv_account_name)
        public TextView source;
        @ID(id = R.id.tv_spread_label)
        public TextView adLabel;
        @ID(id = R.id.tv_status)
        public TextView status;
        @ID(id = R.id.tv_app_size)
        public TextView size;
        @ID(id = R.id.iv_article_thumb)
        public ImageView image;
        @ID(id = R.id.iv_delete_item)
        public ImageView delete;
        @ID(id = R.id.tv_install_app)
        public TextView actionButton;
        @ID(id = R.id.progressBar)
        public ProgressBar progress;
        @ID(id = R.id.ll_content)
        public View info;
    }

    /**
     * The label, download and tag fields are plain Views, because bindAd only changes their
     * visibility.
     */
    public static class QQHolder {
        @ID(id = R.id.iv_article_thumb)
        public ImageView adImageView;
        @ID(id = R.id.tv_spread_label)
        public View labelView;
        @ID(id = R.id.tv_download)
        public View downloadView;
        @ID(id = R.id.tv_article_flag)
        public View tagView;
        @ID(id = R.id.tv_article_title)
        public TextView titleView;
        @ID(id = R.id.tv_des)
        public TextView descView;
        @ID(id = R.id.tv_content)
        public TextView contentView;
    }

    /**
     * Shared by every big-image ad type. bindAd sets the action area according to each ad's app
     * flag and type.
     */
    public static class BaiduBigImageHolder {
        @ID(id = R.id.iv_article_thumb)
        public ImageView adImageView;
        @ID(id = R.id.tv_content)
        public TextView contentView;
        @ID(id = R.id.tv_article_title)
        public TextView titleView;
        @ID(id = R.id.tv_action)
        public TextView actionTextView;
        @ID(id = R.id.ll_action)
        public View actionLayout;
    }
}
