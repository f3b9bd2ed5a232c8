/*
 * Fills an expandable list whose groups are SpecialInfo entries and whose children are Article
 * rows, picking one of nine row layouts from each article's item_type. newChildView inflates a
 * layout with its holder, bindChildView fills it and then bumps the article's count, and
 * reportReadArticles later sends those counts in batched article_collect requests and resets them.
 * Row clicks go through setOnItemClick, which marks the article read, records it in the hotspot
 * table in the background and hands a copy to the OnArticleClickListener. Delete icons open a
 * dislike popup that reports back through the same listener. Promoted-app rows read shared
 * download state from DownSerivce.downInfos and the apk files on disk, then attach a download
 * listener that redraws the visible row as progress arrives.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.bean.SpecialInfo;
import com.lordenor.wxrd.bean.SpreadApp;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.download.DownInfo;
import com.lordenor.wxrd.download.DownManager;
import com.lordenor.wxrd.download.DownSerivce;
import com.lordenor.wxrd.list.adapter.HomeListAdapter.AdHolder;
import com.lordenor.wxrd.list.adapter.HomeListAdapter.BaiduHolder;
import com.lordenor.wxrd.list.adapter.HomeListAdapter.BigImageHolder;
import com.lordenor.wxrd.list.adapter.HomeListAdapter.MoreImageViewHolder;
import com.lordenor.wxrd.list.adapter.HomeListAdapter.NoImageHolder;
import com.lordenor.wxrd.list.adapter.HomeListAdapter.SpreadHolder;
import com.lordenor.wxrd.list.adapter.HomeListAdapter.ViewHolder;
import com.lordenor.wxrd.listener.OnDelayedClickListener;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.network.download.OkDownloadEnqueueListener;
import com.lordenor.wxrd.network.download.OkDownloadError;
import com.lordenor.wxrd.ui.menu.DislikePopupWindow;
import com.lordenor.wxrd.util.FileUtils;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.PackageUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.woodys.core.control.util.DateUtils;
import com.woodys.core.control.util.UnitUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpecialListAdapter extends SpecialAdapter {

	/**
	 * Reference size of a small thumbnail; only its ratio with SMALL_IMAGE_HEIGHT matters, since
	 * resizeImageView derives the view height from the computed width.
	 */
	public static final float SMALL_IMAGE_WIDTH = 154f;
	public static final float SMALL_IMAGE_HEIGHT = 106f;
	/**
	 * Reference size of a full-width image; resizeImageView keeps the 991:392 ratio, so a 900 px
	 * wide view gets (int)(900 / 991 * 392) = 356 px height.
	 */
	public static final float BIG_IMAGE_WIDTH = 991f;
	public static final float BIG_IMAGE_HEIGHT = 392f;

	/**
	 * Row types stored in Article.item_type and returned by getChildType; both switches below
	 * dispatch on these values.
	 */
	private final static int TYPE_AD = 0;
	private final static int TYPE_BIG_IMAGE = 1;
	private final static int TYPE_NATIVE_AD = 2;
	private final static int TYPE_ARTICLE = 3;
	private final static int TYPE_MORE_IMAGE = 4;
	private final static int TYPE_DELETABLE_BIG_IMAGE = 5;
	private final static int TYPE_NO_IMAGE = 6;
	private final static int TYPE_BIG_SPREAD_APP = 7;
	private final static int TYPE_SPREAD_APP = 8;
	/**
	 * Returned as the type count, so it equals the number of row types declared above it (0
	 * through 8, nine types).
	 */
	private final static int TYPE_RESERVED = 9;
	/**
	 * Request id sent with each article_collect report; null when the two-argument constructor is
	 * used.
	 */
	private String channel;
	/**
	 * Used by the download progress callback to map a child position to a visible row; null when
	 * the two-argument constructor is used.
	 */
	final ExpandableListView listView;

	public SpecialListAdapter(Context cxt, ArrayList<SpecialInfo> list) {
		// Delegates with no channel and no list view.
		this(cxt, list, null, null);
	}

	public SpecialListAdapter(Context cxt, List<SpecialInfo> list, String fromId, ExpandableListView listView) {
		super(cxt, list);
		this.channel = fromId;
		this.listView = listView;
	}

	/**
	 * Flattens the children of every group in group order; null groups are skipped, so an adapter
	 * with no groups yields an empty list.
	 */
	public List<Article> getArticles() {
		List<Article> articles = new ArrayList<>();
		for (int i = 0; i < getGroupCount(); i++) {
			if (null != getGroupItem(i)) {
				articles.addAll(getGroupItem(i).getDoc());
			}
		}
		return articles;
	}

	/**
	 * 上报文章展示次数
	 */
	public void reportReadArticles() {
		List<Article> articles = getArticles();
		if (!articles.isEmpty()) {
			// pos counts pairs in the current batch while count walks the whole article list.
			int pos = 0;
			int size = articles.size();
			int count = 0;
			StringBuilder sb = new StringBuilder();
			while (count < size) {
				Article article = articles.get(count);
				// Articles without an id or with no displays since the last report are skipped;
				// ids a, b, c with counts 2, 0, 1 build a-2,c-1, which is sent once after the
				// loop.
				if (!TextUtils.isEmpty(article.id) && article.count > 0) {
					pos++;
					sb.append(article.id + "-" + article.count + ",");
					article.count = 0;
					// When the 50th pair is appended, the trailing comma is dropped, the batch is
					// posted with no response listener, and the builder and pos restart for the
					// next batch.
					if (50 <= pos) {
						sb.deleteCharAt(sb.length() - 1);
						Loger.logInfo("提交结果:" + sb.toString());
						HttpManager.requestWithParams(null, "article_collect", (HttpManager.ResponseParamsListener) null, sb.toString(), channel);
						sb.delete(0, sb.length());
						pos = 0;
					}
				}
				count++;
			}
			// Posts the remainder: 120 pairs give batches of 50, 50 and 20, while exactly 50
			// leaves the builder empty so nothing extra is sent.
			if (0 != sb.length()) {
				sb.deleteCharAt(sb.length() - 1);
				Loger.logInfo("提交结果:" + sb.toString());
				HttpManager.requestWithParams(null, "article_collect", (HttpManager.ResponseParamsListener) null, sb.toString(), channel);
			}
		}
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// The type comes straight from the article; both switches send values they do not list to
		// the no-image layout.
		return getChildItem(groupPosition, childPosition).item_type;
	}

	@Override
	public int getChildTypeCount() {
		// Must exceed every item_type value in use; nine covers 0 through 8.
		return TYPE_RESERVED;
	}

	@Override
	public View newChildView(int childType, int groupPosition, int childPosition, View convertView, ViewGroup parent) {
		// Both big-image types share one layout and holder; bindChildView tells them apart.
		switch (childType) {
		case TYPE_AD:
			convertView = createView(parent, R.layout.item_article_ad, new AdHolder());
			break;
		case TYPE_NATIVE_AD:
			convertView = createView(parent, R.layout.native_ad_row, new BaiduHolder(), false);
			break;
		case TYPE_ARTICLE:
			convertView = createView(parent, R.layout.item_articlelist, new HomeListAdapter.ViewHolder(), true);
			break;
		case TYPE_MORE_IMAGE:
			convertView = createView(parent, R.layout.item_articlelist_moreimage, new MoreImageViewHolder(), true);
			break;
		case TYPE_SPREAD_APP:
			convertView = createView(parent, R.layout.home_spread_app, new SpreadHolder(), true);
			break;
		case TYPE_BIG_SPREAD_APP:
			convertView = createView(parent, R.layout.home_spread_big_app, new SpreadHolder(), true);
			break;
		case TYPE_NO_IMAGE:
			convertView = createView(parent, R.layout.item_article_other, new NoImageHolder());
			break;
		case TYPE_DELETABLE_BIG_IMAGE:
			convertView = createView(parent, R.layout.item_articlelist_big, new BigImageHolder(), true);
			break;
		case TYPE_BIG_IMAGE:
			convertView = createView(parent, R.layout.item_articlelist_big, new BigImageHolder(), true);
			break;
		default:
			convertView = createView(parent, R.layout.item_article_other, new NoImageHolder());
			break;
		}
		return convertView;
	}

	@Override
	public void bindChildView(int childType, int groupPosition, int childPosition, View convertView, ViewGroup parent) {
		// Each case casts the tag that newChildView attached for the same type, so the two
		// switches must stay matched.
		switch (childType) {
		case TYPE_AD:
			bindAdHolder(convertView, groupPosition, childPosition);
			break;
		case TYPE_MORE_IMAGE:
			MoreImageViewHolder moreHolder = (MoreImageViewHolder) convertView.getTag();
			bindMoreImageViewHolder(childType, groupPosition, childPosition, convertView, moreHolder);
			break;
		case TYPE_BIG_IMAGE:
			bindBigAdHolder(convertView, groupPosition, childPosition);
			break;
		case TYPE_ARTICLE:
			HomeListAdapter.ViewHolder holder = (HomeListAdapter.ViewHolder) convertView.getTag();
			bindArticleHolder(childType, groupPosition, childPosition, convertView, holder);
			break;
		case TYPE_DELETABLE_BIG_IMAGE:
			bindBigImageHolder(childType, convertView, groupPosition, childPosition);
			break;
		case TYPE_SPREAD_APP:
			bindSpreadHolder(convertView, groupPosition, childPosition, false);
			break;
		case TYPE_BIG_SPREAD_APP:
			bindSpreadHolder(convertView, groupPosition, childPosition, true);
			break;
		case TYPE_NO_IMAGE:
			bindNoImageHolder(convertView, groupPosition, childPosition);
			break;
		default:
			bindNoImageHolder(convertView, groupPosition, childPosition);
			break;
		}
		// Counts one display per bind, including rebinds of recycled rows; reportReadArticles
		// sends these counts and zeroes them.
		getChildItem(groupPosition, childPosition).count++;
	}

	private void bindMoreImageViewHolder(int childType, int groupPosition, int childPosition, View convertView,
			MoreImageViewHolder holder) {
		// Shows up to three images from article.extra. Slots beyond the list are cleared first so
		// a recycled row doesn't keep another article's picture; with two urls, image3 is cleared
		// and images 1 and 2 are sized and loaded.
		Article article = getChildItem(groupPosition, childPosition);
		int size = Math.min(3, article.extra.size());
		if (size < 1) {
			holder.image1.setImageDrawable(null);
		}
		if (size < 2) {
			holder.image2.setImageDrawable(null);
		}
		if (size < 3) {
			holder.image3.setImageDrawable(null);
		}

		for (int i = 0; i < size; i++) {
			switch (i) {
			case 0:
				resizeImageView(holder.image1, SMALL_IMAGE_WIDTH, SMALL_IMAGE_HEIGHT, false);
				ImageLoaderHelper.getInstance().displayDefaultSafely(holder.image1, article.extra.get(0));
				break;
			case 1:
				resizeImageView(holder.image2, SMALL_IMAGE_WIDTH, SMALL_IMAGE_HEIGHT, false);
				ImageLoaderHelper.getInstance().displayDefaultSafely(holder.image2, article.extra.get(1));
				break;
			case 2:
				resizeImageView(holder.image3, SMALL_IMAGE_WIDTH, SMALL_IMAGE_HEIGHT, false);
				ImageLoaderHelper.getInstance().displayDefaultSafely(holder.image3, article.extra.get(2));
				break;
			}
		}

		holder.title.setText(article.title);
		// 根据selected属性判断是否已读
		holder.title.setSelected(article.is_read);
		holder.accountName.setText(article.account_name);
		holder.videoIcon.setVisibility(article.isVideo() ? View.VISIBLE : View.GONE);
		holder.readCount.setText(App.getStr(R.string.read_count_value, article.read_num));

		bindCommonViews(childType, convertView, holder.label, holder.topLabel, holder.title, holder.date, holder.delete, groupPosition, childPosition, article);
		// The title is passed so a click can switch it to the read style at once.
		setOnItemClick(groupPosition, childPosition, convertView, holder.title, holder.readCount);
		bindPlaceholder(holder.placeholder, article);

	}

	/**
	 * 点击条目，进入新闻内容详情页
	 * 
	 * @param topTextView
	 *            改变已读/未读属性的控件
	 * @param bottomTextView
	 *            要显示阅读量的控件
	 */
	private void setOnItemClick(final int groupPosition, final int childPosition, final View convertView,
			final TextView topTextView, final TextView bottomTextView) {
		// Wraps the handler in OnDelayedClickListener; the article is looked up at click time
		// rather than at bind time.
		convertView.setOnClickListener(new OnDelayedClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				final Article article = getChildItem(groupPosition, childPosition);
				if (null != listener && null != article) {
					// Both the live article and a clone are marked read: the live one keeps the
					// read look on later binds, and the clone goes to the database and to the
					// listener.
					final Article clone = article.clone();
					article.is_read = true;
					clone.is_read = true;
					if (null != topTextView) {
						topTextView.setSelected(clone.is_read);
					}

					// 剔除标题中<em>和</em>标签
					clone.title = clone.title.replaceAll("</?em>", "");
					// The database writes run off the UI thread, while the listener call below
					// runs right away with the clone whose em tags were just stripped.
					RunUtils.runInBackground(new Runnable() {

						@Override
						public void run() {
							// 离线数据库插入已读文章
							ContentResolver resolver = App.getAppResolver();
							// Updates the hotspot row matching the clone's a and id, then inserts
							// a second copy with a set to -1; both use the clone's content values,
							// so they carry the stripped title and the read flag.
							resolver.update(MyTable.CONTENT_URI_HOTSPOT, clone.getContentValues(), "a=? and id=?",
									new String[] { clone.a, clone.id });
							clone.a = "-1";
							resolver.insert(MyTable.CONTENT_URI_HOTSPOT, clone.getContentValues());
						}

					});
					listener.onArticleRead(v, clone);
				}
			}
		}));
	}

	/**
	 * Sets width from the screen width minus the item paddings, and height from the reference
	 * ratio. Small images also subtract 30 dp and split the rest in thirds: with App.sWidth 1080,
	 * paddings of 60 and 30 dp = 90 px, width is (1080 - 60 - 90) / 3 = 310 and height (int)(310 /
	 * 154 * 106) = 213.
	 */
	private void resizeImageView(ImageView imageview, float imageWidth, float imageHeight, boolean isBigImage) {
		Resources resources = App.getAppResource();
		float leftPadding = resources.getDimension(R.dimen.item_left_padding);
		float rightPadding = resources.getDimension(R.dimen.item_right_padding);
		int movieIconWidth = UnitUtils.dpToPx(App.getAppContext(), 30);
		int neededPadding = (int) (leftPadding + rightPadding);
		int other = isBigImage ? 0 : movieIconWidth;
		int _w = (int) (App.sWidth - neededPadding - other) / (isBigImage ? 1 : 3);
		// Mutates the view's existing layout params in place, so the view must already carry them.
		ViewGroup.LayoutParams _param = imageview.getLayoutParams();
		_param.width = _w;
		_param.height = (int) (_w / imageWidth * imageHeight);
		imageview.requestLayout();
	}

	/**
	 * Single-thumbnail row: same text binding as the more-image row, with one small image taken
	 * from article.thumb.
	 */
	private void bindArticleHolder(int childType, int groupPosition, int childPosition, View convertView, HomeListAdapter.ViewHolder holder) {
		Article article = getChildItem(groupPosition, childPosition);
		resizeImageView(holder.image, SMALL_IMAGE_WIDTH, SMALL_IMAGE_HEIGHT, false);
		ImageLoaderHelper.getInstance().displayDefaultSafely(holder.image, article.thumb);
		holder.title.setText(article.title);
		// 根据selected属性判断是否已读
		holder.title.setSelected(article.is_read);
		holder.accountName.setText(article.account_name);
		holder.videoIcon.setVisibility(article.isVideo() ? View.VISIBLE : View.GONE);
		holder.readCount.setText(App.getStr(R.string.read_count_value, article.read_num));

		bindCommonViews(childType, convertView, holder.label, holder.topLabel, holder.title, holder.date, holder.delete, groupPosition, childPosition, article);
		setOnItemClick(groupPosition, childPosition, convertView, holder.title, holder.readCount);
		bindPlaceholder(holder.placeholder, article);
	}

	/**
	 * Deletable big-image row: a full-width image with the ad label shown only when ad_label is
	 * set; read_num is shown as is, without the read-count format.
	 */
	private void bindBigImageHolder(int childType, View convertView, final int groupPosition, final int childPosition) {
		BigImageHolder holder = (BigImageHolder) convertView.getTag();
		final Article article = getChildItem(groupPosition, childPosition);
		holder.title.setText(article.title);
		resizeImageView(holder.image, BIG_IMAGE_WIDTH, BIG_IMAGE_HEIGHT, true);
		ImageLoaderHelper.getInstance().displayPlaceholder(holder.image, article.thumb);
		holder.adLabel.setText(article.ad_label);
		holder.videoIcon.setVisibility(article.isVideo() ? View.VISIBLE : View.GONE);
		holder.adLabel.setVisibility(!TextUtils.isEmpty(article.ad_label) ? View.VISIBLE : View.GONE);
		holder.accountName.setText(article.account_name);
		holder.readCount.setText(article.read_num);

		// bindCommonViews replaces this delete listener right after, and both open the same popup.
		holder.delete.setOnClickListener(v -> {
			showBigImageDislike(convertView, groupPosition, childPosition, article, v);
		});
		bindCommonViews(childType, convertView, holder.label, holder.topLabel, holder.title, holder.date, holder.delete, groupPosition, childPosition, article);
		setOnItemClick(groupPosition, childPosition, convertView, holder.title, holder.readCount);
		bindPlaceholder(holder.placeholder, article);
	}

	/**
	 * Forwards to showDislikePopup with the tapped delete icon as the anchor.
	 */
	final void showBigImageDislike(View convertView, final int groupPosition, final int childPosition, final Article article,
			View v) {
		showDislikePopup(convertView, v, groupPosition, childPosition, article);
	}

	/**
	 * Small ad row: binds description, thumbnail, label and source, hides extraView, and reports a
	 * show event for ad_id on every bind, so a rebound row reports again.
	 */
	private void bindAdHolder(View convertView, int groupPosition, int childPosition) {
		AdHolder holder = (AdHolder) convertView.getTag();
		final Article article = getChildItem(groupPosition, childPosition);
		holder.description.setText(article.description);
		resizeImageView(holder.image, SMALL_IMAGE_WIDTH, SMALL_IMAGE_HEIGHT, false);
		ImageLoaderHelper.getInstance().displayDefaultSafely(holder.image, article.thumb);
		holder.adLabel.setText(article.ad_label);
		holder.adLabel.setVisibility(TextUtils.isEmpty(article.ad_label) ? View.GONE : View.VISIBLE);
		holder.source.setText(article.source);
		holder.extraView.setVisibility(View.GONE);

		// No read-count view is passed; the description takes the read-state toggle.
		setOnItemClick(groupPosition, childPosition, convertView, holder.description, null);
		// 广告展示
		ServerUtils.collectAdEvent(6, "show", 1, article.ad_id);
	}

	/**
	 * Big ad row (TYPE_BIG_IMAGE): it skips bindCommonViews, so its delete icon keeps the listener
	 * set here and its date and top label are left untouched.
	 */
	private void bindBigAdHolder(View convertView, int groupPosition, int childPosition) {
		BigImageHolder holder = (BigImageHolder) convertView.getTag();
		final Article article = getChildItem(groupPosition, childPosition);
		holder.title.setText(article.title);
		resizeImageView(holder.image, BIG_IMAGE_WIDTH, BIG_IMAGE_HEIGHT, true);
		ImageLoaderHelper.getInstance().displayPlaceholder(holder.image, article.thumb);
		holder.adLabel.setText(article.ad_label);
		holder.adLabel.setVisibility(!TextUtils.isEmpty(article.ad_label) ? View.VISIBLE : View.GONE);
		holder.accountName.setText(article.source);

		holder.delete.setOnClickListener(v -> {
			showBigAdDislike(convertView, groupPosition, childPosition, article, v);
		});
		setOnItemClick(groupPosition, childPosition, convertView, holder.title, null);
		// 广告展示
		ServerUtils.collectAdEvent(6, "show", 1, article.ad_id);
	}

	final void showBigAdDislike(View convertView, final int groupPosition, final int childPosition, final Article article, View v) {
		showDislikePopup(convertView, v, groupPosition, childPosition, article);
	}

	/**
	 * Shared by the article, more-image and deletable big-image rows: hides the top label, shows
	 * the delete icon wired to the dislike popup, and shows a date only for the deletable
	 * big-image and more-image types.
	 */
	private void bindCommonViews(int childType, View convertView, TextView labelView, TextView topView, TextView titleView, TextView dateView, ImageView deleteView, int groupPosition, int childPosition, Article article) {
		topView.setVisibility(View.GONE);// 置顶布局

		if ((TYPE_DELETABLE_BIG_IMAGE == childType || TYPE_MORE_IMAGE == childType)) {
			dateView.setVisibility(View.VISIBLE);
			// Cleared first so a recycled row shows no stale date when input_time is empty.
			dateView.setText(null);
			if (!TextUtils.isEmpty(article.input_time)) {
				long time = 0;
				// input_time must parse as a long; an unparseable or zero value leaves the date
				// blank, and any other value is formatted by DateUtils.
				try {
					time = Long.valueOf(article.input_time);
				} catch (NumberFormatException e) {
				}
				dateView.setText(0L == time ? null : DateUtils.formatTime(time));
			}
		} else {
			// INVISIBLE keeps the date's space in the layout, unlike GONE.
			dateView.setVisibility(View.INVISIBLE);// 日期
		}

		deleteView.setVisibility(View.VISIBLE);

		deleteView.setOnClickListener(v -> {
			showArticleDislike(convertView, groupPosition, childPosition, article, v);
		});
		deleteView.setImageResource(R.drawable.article_delete);
	}

	final void showArticleDislike(final View convertView, final int groupPosition, final int childPosition, final Article article, View v) {
		showDislikePopup(convertView, v, groupPosition, childPosition, article);
	}

	/**
	 * Text-only row, also used as the fallback for unlisted types; the delete icon is hidden, so
	 * its listener only matters if something makes it visible.
	 */
	private void bindNoImageHolder(View convertView, final int groupPosition, final int childPosition) {

		NoImageHolder holder = (NoImageHolder) convertView.getTag();
		final Article article = getChildItem(groupPosition, childPosition);
		holder.title.setText(article.title);
		holder.accountName.setText(article.account_name);
		setOnItemClick(groupPosition, childPosition, convertView, holder.title, null);
		holder.delete.setVisibility(View.GONE);
		holder.delete.setOnClickListener(v -> {
			showNoImageDislike(convertView, groupPosition, childPosition, article, v);
		});
		bindPlaceholder(holder.placeholder, article);
	}

	private void showNoImageDislike(View convertView, final int groupPosition, final int childPosition, final Article article, View anchor) {
		showDislikePopup(convertView, anchor, groupPosition, childPosition, article);
	}

	// 占位容器不做填充
	private void bindPlaceholder(ViewGroup mPlaceholder, Article article) {
	}

	/**
	 * Builds a new popup per tap and places it left of the anchor: x is the anchor's screen x
	 * minus the popup width plus 10 dp, y is the anchor's screen y. With the anchor at x 1000,
	 * width 300 and 10 dp = 30 px, it opens at x 730.
	 */
	private void showDislikePopup(final View convertView, View anchor, final int groupPosition, final int childPosition, final Article article) {

		String text = App.getStr(R.string.not_like);
		final DislikePopupWindow mid = new DislikePopupWindow(inflater.getContext(), text);
		// Picking the option dismisses this popup and reports the dislike through
		// onDislikeSelected.
		mid.setOnClickLitener(v -> {
			onDislikeSelected(mid, convertView, groupPosition, childPosition, article, v);
		});
		Context xt = App.getAppContext();
		int width = mid.getWidth();
		int offset = UnitUtils.dpToPx(xt, 10);
		int itemType = article.item_type;
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		mid.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - width + offset, location[1]);
		mid.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - width + offset, location[1]);
	}

	/**
	 * Dismisses first; with no listener set, nothing else happens.
	 */
	final void onDislikeSelected(DislikePopupWindow mid, View convertView, final int groupPosition, final int childPosition, final Article article, View anchorView) {
		mid.dismiss();
		if (null != listener) {
			listener.onArticleDislike(convertView, groupPosition, childPosition, article);
		}
	}

	/**
	 * Receives read and dislike events; item clicks do nothing while it is unset, because
	 * setOnItemClick checks it first.
	 */
	OnArticleClickListener listener;

	public void setOnArticleClickListener(OnArticleClickListener listener) {
		this.listener = listener;
	}

	/**
	 * onArticleRead gets the read-marked clone with em tags stripped; onArticleDislike gets the
	 * row view, its group and child positions and the live article.
	 */
	public interface OnArticleClickListener {
		void onArticleRead(View v, Article article);

		void onArticleDislike(View v, int groupPosition, int pos, Article article);
	}

	/**
	 * Shared by all promoted-app rows; read through isDownloading.
	 */
	boolean downloading;

	/**
	 * app推广统一处理
	 */
	private void bindSpreadHolder(View convertView, final int groupPosition, final int childPosition, boolean isBig) {
		// The button state is picked in order: installed app, an active download in
		// DownSerivce.downInfos keyed by ad_id, a finished apk on disk, a partial temp file, and
		// otherwise no download.
		final SpreadHolder holder = (SpreadHolder) convertView.getTag();
		final Article article = getChildItem(groupPosition, childPosition);
		holder.title.setText(article.title);
		holder.appName.setText(article.app_name);
		if (isBig) {
			resizeImageView(holder.image, BIG_IMAGE_WIDTH, BIG_IMAGE_HEIGHT, true);
			ImageLoaderHelper.getInstance().displayPlaceholder(holder.image, article.thumb);
		} else {
			ImageLoaderHelper.getInstance().displayRounded(holder.image, article.thumb);
		}
		holder.source.setText(article.source);
		holder.adLabel.setText(article.ad_label);
		holder.adLabel.setVisibility(!TextUtils.isEmpty(article.ad_label) ? View.VISIBLE : View.GONE);

		// The delete icon stays hidden on promoted-app rows.
		holder.delete.setVisibility(View.GONE);
		holder.delete.setOnClickListener(v -> {
			showSpreadDislike(convertView, groupPosition, childPosition, article, v);
		});
		// 是否安装？已安装：已下载，打开：安装
		boolean flag = PackageUtils.isPackageInstalled(article.pkg);
		File apkFile = DownManager.getApkFile(article.download_url);

		if (PackageUtils.isPackageInstalled(article.pkg)) {
			holder.actionButton.setText(R.string.open);
		} else if (null != DownSerivce.downInfos && null != DownSerivce.downInfos.get(article.ad_id)) {
			setDownloadState(holder, true);
			holder.status.setText(R.string.now_downloading);
			holder.actionButton.setText(R.string.down_parse);

			Loger.logInfo("handler:" + DownSerivce.downInfos.size());
			DownInfo downInfo = DownSerivce.downInfos.get(article.ad_id);

			Loger.logInfo("正在下载:" + article.ad_id + " current:" + downInfo.currentSize + " total:" + downInfo.totalSize);

			if (downInfo != null && 0 != downInfo.totalSize && 0 != downInfo.currentSize) {
				// Percent from the sizes: 3 MB of 12 MB gives (int)(0.25 * 100) = 25; a zero
				// current or total size leaves the bar at 0.
				int percent = (int) (downInfo.currentSize * 1f / downInfo.totalSize * 100);
				holder.progress.setProgress(percent);
				holder.size.setText(FileUtils.formatSize(downInfo.currentSize) + "/" + FileUtils.formatSize(downInfo.totalSize));
			} else {
				holder.progress.setProgress(0);
			}
		} else if (apkFile.exists()) {
			Loger.logInfo("本地文件存在");
			holder.actionButton.setText(R.string.just_install_app);
		} else if (DownManager.getTempFile(article.download_url).exists()) {
			Loger.logInfo("文件未下载完");
			setDownloadState(holder, true);
			holder.actionButton.setText(R.string.down_continue);
		} else {
			Loger.logInfo("没有下载");
			setDownloadState(holder, false);
			holder.actionButton.setText(flag ? App.getStr(R.string.already_install) : App.getStr(R.string.just_download_app));
		}

		// flag was read before the branches, so both the button and the whole row follow the same
		// installed check as the button text: launch when installed, otherwise download.
		OnClickListener listener = null;
		if (flag) {
			listener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					PackageUtils.launchApp(article.pkg);
				}

			};
			holder.actionButton.setOnClickListener(listener);
			convertView.setOnClickListener(listener);
		} else {
			listener = createDownloadClickListener(article, holder);
			holder.actionButton.setOnClickListener(listener);
			convertView.setOnClickListener(listener);
		}
		// 监听广告位的下载
		setDownloadListener(holder, groupPosition, childPosition, article);

		// 广告展示
		ServerUtils.collectAdEvent(6, "show", 1, article.ad_id);
	}

	final void showSpreadDislike(View convertView, final int groupPosition, final int childPosition, final Article article, View anchor) {
		showDislikePopup(convertView, anchor, groupPosition, childPosition, article);
	}

	/**
	 * Assigns the listener field on this ad's DownInfo, replacing any earlier one, so the holder
	 * from the latest bind gets the start, pause and finish updates; with no active download,
	 * nothing is attached.
	 */
	private void setDownloadListener(final SpreadHolder holder, final int groupPosition, final int childPosition, final Article article) {
		if (null != DownSerivce.downInfos) {
			final DownInfo dinfo = DownSerivce.downInfos.get(article.ad_id);
			if (dinfo != null) {

				dinfo.downloadListener = new OkDownloadEnqueueListener() {

					@Override
					public void onStart(int statusCode) {
						// Start and restart switch the captured holder to the downloading look and
						// set the shared flag.
						downloading = true;
						setDownloadState(holder, true);
						holder.status.setText(R.string.now_downloading);
						holder.actionButton.setText(R.string.down_parse);
					}

					@Override
					public void onProgress(int progress, long currentSize, long totalSize) {
						// 获取文章指定id位置
						final int totalCount = listView.getHeaderViewsCount();
						// Packs group and child into one position and maps it to a flat index that
						// already counts header views.
						final long goalPos = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
						final int goalIndex = listView.getFlatListPosition(goalPos);

						int first = listView.getFirstVisiblePosition() - totalCount;
						int last = listView.getLastVisiblePosition();

						// 下标名称处于可显示区域
						if (first <= goalIndex && goalIndex <= last) {
							int position = listView.getFirstVisiblePosition();
							int currentIndex = goalIndex - position;
							// Converts the flat position, which already counts the header views,
							// to an index among the visible children.
							View goal = listView.getChildAt(currentIndex);
							if (null != goal) {
								Object goalHolder = goal.getTag();
								if (goalHolder instanceof SpreadHolder) {
									SpreadHolder _holder = (SpreadHolder) goalHolder;
									// A zero progress or zero total leaves the bar and size text
									// as they were.
									if (0 != totalSize && 0 != progress) {
										_holder.progress.setProgress(progress);
										_holder.size.setText(FileUtils.formatSize(currentSize) + "/" + FileUtils.formatSize(totalSize));
									}
								}
							}
						}

					}

					@Override
					public void onRestart() {
						downloading = true;
						setDownloadState(holder, true);
						holder.status.setText(R.string.now_downloading);
						holder.actionButton.setText(R.string.down_parse);
					}

					@Override
					public void onPause() {
						// Unlike the other callbacks, this one posts to the button's thread; the
						// button shows down_continue and the status shows down_parse.
						holder.actionButton.post(() -> {
							holder.actionButton.setText(R.string.down_continue);
							holder.status.setText(R.string.down_parse);
						});
					}

					@Override
					public void onFinish() {
						// Ends the downloading look and offers install.
						downloading = false;
						setDownloadState(holder, false);
						holder.actionButton.setText(R.string.just_install_app);
					}

					@Override
					public void onCancel() {
						// Cancel and error only reset the row and the flag; the button keeps its
						// last text.
						downloading = false;
						setDownloadState(holder, false);
					}

					@Override
					public void onError(OkDownloadError err) {
						downloading = false;
						setDownloadState(holder, false);
					}

				};

			}
		}
	}

	/**
	 * Shows op_mark text in op_mark_icolor, falling back to gray when the color is missing or
	 * can't be parsed, and loads the mark icon from op_mark_iurl; each part is hidden when its
	 * field is empty.
	 */
	private void bindOperationMark(ImageView mark, TextView text, Article article) {
		if (!TextUtils.isEmpty(article.op_mark)) {
			text.setVisibility(View.VISIBLE);
			int iColor = Color.GRAY;
			try {
				iColor = Color.parseColor(article.op_mark_icolor);
			} catch (Exception e) {
			}
			text.setTextColor(iColor);
			text.setText(article.op_mark);
		} else {
			text.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(article.op_mark_iurl)) {
			mark.setVisibility(View.VISIBLE);
			ImageLoaderHelper.getInstance().displayPlain(mark, article.op_mark_iurl);
		} else {
			mark.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the shared downloading flag before handing the article to startDownload.
	 */
	private OnClickListener createDownloadClickListener(final Article article, final SpreadHolder holder) {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				downloading = true;
				startDownload(article);

			}

		};
	}

	/**
	 * Switches between the info block and the progress block; leaving download mode also clears
	 * status, size and progress, so a reused row starts blank.
	 */
	private void setDownloadState(final SpreadHolder holder, boolean isDowning) {
		if (!isDowning) {
			holder.status.setText(null);
			holder.size.setText(null);
			holder.progress.setProgress(0);
		}
		holder.actionButton.setSelected(isDowning);
		holder.info.setVisibility(isDowning ? View.GONE : View.VISIBLE);
		holder.progress.setVisibility(isDowning ? View.VISIBLE : View.GONE);
		holder.size.setVisibility(isDowning ? View.VISIBLE : View.GONE);
		holder.status.setVisibility(isDowning ? View.VISIBLE : View.GONE);
	}

	/**
	 * 开始下载APP
	 */
	private void startDownload(Article article) {

		// Copies the article's ad fields into a SpreadApp with from set to 6, the same source
		// number passed with the ad show events, and lets DownManager prompt and download.
		SpreadApp item = new SpreadApp();
		item.id = article.ad_id;
		item.url = article.download_url;
		item.pkg = article.pkg;
		item.image = article.thumb;
		item.title = article.title;
		item.description = article.description;
		item.from = 6;
		DownManager.downloadWithPrompt(inflater.getContext(), item);

		// A click event is reported only when no temp file exists for the url at the time of this
		// check.
		if (!DownManager.getTempFile(article.download_url).exists()) {
			// 点击广告
			ServerUtils.collectAdEvent(6, "click", 1, article.ad_id);
		}
	}

	/**
	 * Stays true after a pause; only the finish, cancel and error callbacks set it back to false.
	 */
	public boolean isDownloading() {
		return this.downloading;
	}

}
