/*
 * Lists the articles stored as read (is_read=1, a=-1) for one chosen day, with a paged calendar
 * strip above the list for picking that day. loadDay queries the content provider on an IO thread
 * and hands the result to showArticles on the main thread. The first delivery also adds the menu
 * and count header, collects every read date, and builds the calendar pages in refreshCalendar.
 * mode picks month pages (0) or week pages (1). The drag button goes through toggleDrag,
 * applyDragState and animateHeight, whose start listener flips mode and rebuilds the calendar.
 * Long-click deletion and the clear menu remove rows from the provider and update the count
 * header.
 */
package com.lordenor.wxrd.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ldfs.wxkd.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.WebViewActivity;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.list.adapter.ReadAdapter;
import com.lordenor.wxrd.list.adapter.SimpleViewPagerAdapter;
import com.lordenor.wxrd.ui.dialog.SnackBar;
import com.lordenor.wxrd.util.PromptUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.TextFontUtils;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.TitleBar;
import com.lordenor.wxrd.widget.new_calendar.CalendarDay;
import com.lordenor.wxrd.widget.new_calendar.CalendarUtils;
import com.lordenor.wxrd.widget.new_calendar.CalendarView;
import com.woodys.core.control.util.DateUtils;
import com.woodys.core.control.util.UnitUtils;

import java.util.ArrayList;
import java.util.Calendar;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyReadedFragment extends TitleBarFragment implements ViewPager.OnPageChangeListener {
	@BindView(R.id.fv_frame)
	FrameView mFrameView;
	@BindView(R.id.vp_pager)
	ViewPager mPager;
	@BindView(R.id.lv_list)
	ListView mListView;
	@BindView(R.id.tv_calendar_info)
	TextView mCalendarInfo;
	@BindView(R.id.tv_last_page)
	View mLastPage;
	@BindView(R.id.tv_next_page)
	View mNextPage;
	@BindView(R.id.iv_drag)
	ImageView mDrag;
	@BindView(R.id.rl_container)
	View mContainer;
	private int source;
	private ReadAdapter adapter;
	private CalendarDay todayDay;// 今天日期
	private CalendarDay selectedDay;// 被选中的日期

	private ArrayList<Article> articles;
	private SimpleViewPagerAdapter<CalendarView> pagerAdapter;
	/**
	 * Pager heights in dp: 200 for the expanded month view and 50 for the collapsed week view,
	 * converted with dip2px in applyDragState.
	 */
	private static final int EXPANDED_HEIGHT = 200;
	private static final float COLLAPSED_HEIGHT = 50.0F;
	private TextView readCountView;
	/**
	 * 0 builds month pages and 1 builds week pages. It is set in onCreate and flipped only by
	 * animateHeight's start listener.
	 */
	int mode;
	/**
	 * The measured height of mContainer. It stays 0 until the first layout pass with a nonzero
	 * height.
	 */
	int containerHeight;
	/**
	 * The page whose selection was last set by a click, so that page can be cleared when a day on
	 * another page is chosen.
	 */
	private CalendarView calendarView;//被选中的日历
	TitleBar titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			source = getArguments().getInt("from");
		}
		// The screen starts in week mode, which matches the collapsed pager.
		mode = 1;
		articles = new ArrayList<Article>();
		selectedDay = new CalendarDay(System.currentTimeMillis());
		todayDay = new CalendarDay(System.currentTimeMillis());
	}

	@Override
	public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_readed, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleBar = getTitleBar();
		titleBar.setTitle(R.string.my_readed);
		// 记录容器初始高度，并将容器固定在底部
		mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int height = mContainer.getHeight();
				if (height == 0) {
					return;
				}
				mContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mContainer.setLayoutParams(layoutParams);
				containerHeight = height;
			}
		});
		// Today's articles are loaded first. Their arrival in showArticles also sets up the
		// calendar.
		loadDay(DateUtils.getTodayStartMillis());
		/*调用方法加载数据*/
	}

	private void setupMenu() {
		if (getActivity() != null)
			titleBar.addTextMenuItem(R.id.menu_clear, R.string.clear, v -> onBackClicked(v));
	}

	/**
	 * 点击清除的处理
	 */
	private void onBackClicked(View v) {
		/*此处运用了Snackbar*/
		if (adapter != null && !adapter.isEmpty()) {
			// The snackbar only appears when the list has rows, and its confirm action runs
			// clearReadHistory.
			SnackBar mSnackBar = new SnackBar(getActivity(), App.getStr(R.string.clear_readed), App.getStr(R.string.ok),
					view -> clearReadHistory(view));
			mSnackBar.show();
		}
	}

	/**
	 * 清除历史记录
	 */
	private void clearReadHistory(View view) {
		if (adapter != null) {
			ArrayList<Article> lists = adapter.getItems();
			int size = lists.size();
			// Each pass marks one item unread in memory. The provider delete and the reload of
			// today both run inside the loop, so they repeat once per item.
			for (int i = 0; i < size; i++) {
				lists.get(i).is_read = false;
				App.getAppResolver().delete(MyTable.CONTENT_URI_HOTSPOT, "is_read=? and a=?", new String[]{String.valueOf(1), String.valueOf(-1)});
				loadDay(DateUtils.getTodayStartMillis());
			}
			// The adapter is emptied at once, before any asynchronous reload from the loop reaches
			// showArticles.
			adapter.clear();
			PromptUtils.showCroutonWithId(getActivity(), App.getStr(R.string.read_clear_complete), R.id.rl_read_container);
		}
	}

	/**
	 * 加载某一天的数据 并设置适配器
	 */
	private void loadDay(@NonNull long time) {
		// The query runs on the IO scheduler and the result comes back on the main thread to
		// showArticles. Any error is only printed by logError.
		Observable.create(new Observable.OnSubscribe() {
			@Override
			public void call(Object o) {
				loadDayArticles((Subscriber) o);
			}

			public void loadDayArticles(Subscriber<? super ArrayList<Article>> subscriber) {
				long startTime = time;
				// The window is one day of 86,400,000 ms after time. Both bounds are exclusive
				// (ct>start and ct<end), so a row with ct exactly equal to time is left out.
				long endTime = time + 24 * 60 * 60 * 1000;
				ArrayList<Article> lists = new Article().getLists("is_read=? and a=? and ct>? and ct<?", new String[]{String.valueOf(1), String.valueOf(-1), String.valueOf(startTime), String.valueOf(endTime)}, " ct DESC");
				if (lists != null && !lists.isEmpty()) {
					int size = lists.size();
					for (int i = 0; i < size; i++) {
						// Only the in-memory copies are changed; the stored rows keep is_read=1,
						// so they still match later queries.
						lists.get(i).is_read = false;
					}
				}
				// lists can be null; showArticles then treats the count as 0.
				subscriber.onNext(lists);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(list -> showArticles((ArrayList) list), throwable -> logError((Throwable) throwable));
	}

	private void showArticles(ArrayList lists) {
		// A result that arrives after the fragment has left its activity is dropped.
		if (getActivity() == null) {
			return;
		}
		int value = 0;
		if (lists != null && !lists.isEmpty()) {
			value = lists.size();
		}
		// 第一次上面会显示日期，统计栏
		if (adapter == null) {
			setupMenu();
			// The selection text embeds a group by on date_info. The rows collected here, ordered
			// by ct ascending, give the calendar its first and last dates and its marked days.
			ArrayList<Article> list = new Article().getLists("is_read=? and a=?  ) group by(date_info", new String[]{"1", String.valueOf(-1)}, "ct ASC");
			if (list != null && !list.isEmpty()) {
				articles.addAll(list);
			} else {
				// With no read articles, a placeholder stamped with the current time keeps
				// articles non-empty for refreshCalendar. Its empty id tells refreshCalendar to
				// mark no days.
				Article article = new Article();
				article.ct = System.currentTimeMillis();
				articles.add(article);
			}
			refreshCalendar();
			// The header is added before setAdapter, which older ListView versions require for
			// header views.
			updateHeader(value);
			mListView.setAdapter(adapter = new ReadAdapter(getActivity(), lists));
			mListView.setOnItemLongClickListener((parent, view, position, id) -> handleItemLongClick(parent, view, position, id));
			mListView.setOnItemClickListener((parent, view, position, id) -> openItem(parent, view, position, id));
		} else {
			// Later loads reuse the adapter and header, scroll back to the top, and refresh the
			// count text.
			adapter.setItems(lists);
			mListView.setSelection(0);
			readCountView.setText(App.getStr(R.string.read_article_count, value));
			TextFontUtils.applyColorStyleAndSize(readCountView, App.getResourcesColor(R.color.green), 1, 1.2f, value);

		}
		// The frame shows either the empty state or the list, depending on what the adapter now
		// holds.
		if (adapter.isEmpty()) {
			mFrameView.setEmptyShown(true);
		} else {
			mFrameView.setContainerShown(true);
		}
	}

	final boolean handleItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions include the header rows, so a long press on the count header does
		// nothing.
		int headerCount = mListView.getHeaderViewsCount();
		if (position >= headerCount) {
			PromptUtils.showAlertDialog(getActivity(), R.string.delete_readed, (dialog, which) -> deleteItem(position, headerCount, dialog, which));
		}
		// Returning true consumes the long press, so the item click does not also fire.
		return true;
	}

	private void deleteItem(int position, int headerCount, DialogInterface dialog, int which) {
		// Converts the list position to an adapter index; for example, position 3 with one header
		// becomes item 2.
		position -= headerCount;
		Article article = adapter.getItem(position);
		// The row is deleted from the provider by its id before it is removed from the adapter.
		App.getAppResolver().delete(MyTable.CONTENT_URI_HOTSPOT, "is_read=? and a=? and id=?", new String[]{"1", "-1", article.id});
		adapter.removeItem(position);
		if (!adapter.isEmpty()) {
			readCountView.setText(App.getStr(R.string.read_article_count, adapter.getCount()));
			TextFontUtils.applyColorStyleAndSize(readCountView, App.getResourcesColor(R.color.green), 1, 1.2f, adapter.getCount());
		} else {
			mFrameView.setEmptyShown(true);
		}
	}

	private void openItem(AdapterView<?> parent, View view, int position, long id) {
		int count = mListView.getHeaderViewsCount();
		if (position >= count) {
			Article article = adapter.getItem(position - count);
			Bundle bundle = new Bundle();
			// Article types 0 and 2 open in WebViewActivity with the whole article. Any other type
			// opens WebAdFragment with only its title and url.
			if (article.article_type == 0 || 2 == article.article_type) {
				bundle.putLong("time", System.currentTimeMillis());
				bundle.putParcelable("item", article);
				WebViewActivity.start(getActivity(), bundle);
			} else {
				bundle.putString("title", article.title);
				bundle.putString("url", article.url);
				MoreActivity.startFragmentActivity(getActivity(), WebAdFragment.class, bundle);
			}
		}
	}

	private static void logError(Throwable throwable) {
		throwable.printStackTrace();
	}

	private void updateHeader(int value) {
		// The header is inflated only once; after that, showArticles and deleteItem update its
		// text directly.
		if (mListView.getHeaderViewsCount() == 0) {
			readCountView = (TextView) View.inflate(getActivity(), R.layout.my_reader_header, null);
			mListView.addHeaderView(readCountView);
			readCountView.setText(App.getStr(R.string.read_article_count, value));
			TextFontUtils.applyColorStyleAndSize(readCountView, App.getResourcesColor(R.color.green), 1, 1.3f, value);
		}
	}

	/**
	 * 刷新日历
	 */
	final void refreshCalendar() {
		ArrayList<Article> list = this.articles;
		// articles must not be empty here, because get(0) would throw. showArticles guarantees at
		// least one entry through the placeholder.
		Article article = list.get(0);
		long begin = article.ct;
		// Since articles is sorted by ct ascending, the pages cover the earliest to the latest
		// read date.
		long end = list.get(list.size() - 1).ct;
		ArrayList<CalendarDay> calendarDays = mode == 0 ?
				CalendarUtils.getMonthPageDays(begin, end) : CalendarUtils.getWeekPageDays(begin, end);
		int count = calendarDays.size();

		int currentPosition = -1, padding;
		ArrayList<CalendarView> items = new ArrayList<>(count);
		final Context mContext = App.getAppContext();
		ArrayList<CalendarDay> orignDays;
		// Month pages use 2 dp of day padding and week pages use 8 dp. Both branches mark the same
		// days.
		if (mode == 0) {
			padding = UnitUtils.dip2px(mContext, 2);
			orignDays = collectDays(list);
		} else {
			padding = UnitUtils.dip2px(mContext, 8);
			orignDays = collectDays(list);
		}
		// 没有已读文章（只有占位文章）时不标记任何日期
		if (TextUtils.isEmpty(article.id)) {
			orignDays.clear();
		}
		for (int i = 0; i < count; ++i) {
			CalendarDay pagerDay = calendarDays.get(i);
			CalendarView view = new CalendarView(getActivity());
			view.setMode(mode);
			view.setCalendarDay(pagerDay);
			view.setDivideColor(Color.TRANSPARENT);
			view.setDayTextColor(Color.BLACK);
			view.setDaySelectColor(App.getResourcesColor(R.color.green));
			view.setDayTextColor(App.getResourcesColor(R.color.main_font_color));
			view.setUnDayTextColor(App.getResourcesColor(R.color.second_font_color));
			view.setDayMaskColor(App.getResourcesColor(R.color.line));
			view.setClickMode(1);
			// In month mode, the page for today's month is given todayDay itself instead of its
			// own page day.
			if (mode == 0 && CalendarUtils.isSameMonth(todayDay, pagerDay)) {
				view.setFutureDayFlag(true);
				view.setCalendarDay(todayDay);
			}
			view.setDayPadding(padding);
			view.setMarkDays(orignDays);
			view.clearSelection();
			view.setSelectDay(selectedDay);
			view.setFutureDayFlag(true);
			// Each page's listener captures its own view and page day for selectDay.
			view.setOnCalendarDayClickListener(day -> onDaySelected(view, pagerDay, day));
			items.add(view);
			// The page that holds selectedDay becomes the current position and sets the info text.
			// If several pages match, the last one wins. If none match, currentPosition stays -1.
			if (CalendarUtils.isDayInPage(pagerDay, mode == 0 ? 2 : 6, mode == 0 ? 1 : 6, selectedDay)) {
				mCalendarInfo.setText(selectedDay.toString());
				currentPosition = i;
			}
		}

		int pageSize = items.size();
		mLastPage.setVisibility(View.VISIBLE);
		mNextPage.setVisibility(View.VISIBLE);
		// On the first page, previous is hidden, and next is hidden too when there is only one
		// page. On the last page, next is hidden. In week mode, any other position, including -1,
		// hides both arrows. For example, with 5 pages and position 4, only next is hidden.
		switch (currentPosition) {
			case 0:
				mLastPage.setVisibility(View.INVISIBLE);
				if (1 == pageSize) {
					mNextPage.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				if (pageSize - 1 == currentPosition) {
					mNextPage.setVisibility(View.INVISIBLE);
				} else if (1 == mode) {
					mLastPage.setVisibility(View.INVISIBLE);
					mNextPage.setVisibility(View.INVISIBLE);
				}
		}
		// A new adapter is built on every rebuild, so pages from the other mode are all replaced.
		mPager.setAdapter(pagerAdapter = new SimpleViewPagerAdapter<CalendarView>(items));
		mPager.setOnPageChangeListener(this);
		mPager.setCurrentItem(currentPosition);
	}

	final void onDaySelected(CalendarView view, CalendarDay pagerDay, CalendarDay day) {
		selectDay(view, pagerDay, day);
	}

	/**
	 * 被点击的天数，该天数在展示范围内
	 *
	 * @param pagerDay--页的天
	 * @param day--点击的天
	 */
	private void selectDay(CalendarView dayView, CalendarDay pagerDay, CalendarDay day) {
		// The click is accepted only when day.hashCode() is above this value and no greater than
		// todayDay.hashCode(). Otherwise nothing changes.
		int last = pagerDay.year * 365 + pagerDay.month * 12;
		if (last < day.hashCode() && day.hashCode() < todayDay.hashCode() + 1) {
			selectedDay = day;
			Calendar calendar = Calendar.getInstance();
			// The fields are reset to midnight with zero milliseconds, so loadDay gets the start
			// of the clicked day.
			calendar.set(day.year, day.month, day.day, 0, 0, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			loadDay(calendar.getTimeInMillis());
			// Picking a day in month mode also collapses the calendar back to week pages.
			if (mode == 0) {
				toggleDrag();
			}
			// The earlier page's selection is cleared so that only one page shows a selected day.
			if (calendarView != null) {
				calendarView.clearSelection();
				calendarView = null;
			}
			dayView.clearSelection();
			dayView.setSelectDay(day);
			calendarView = dayView;
		}
	}

	/**
	 * Builds one CalendarDay per article, duplicates included. A null or empty input gives an
	 * empty list.
	 */
	private ArrayList<CalendarDay> collectDays(ArrayList<Article> items) {
		ArrayList<CalendarDay> arrayList = new ArrayList<>();
		if (items != null && !items.isEmpty()) {
			ArrayList<Article> list = items;
			int size = list.size();
			for (int i = 0; i < size; i++) {
				arrayList.add(new CalendarDay(list.get(i).ct));
			}
		}
		return arrayList;
	}

	@OnClick({R.id.tv_last_page, R.id.tv_next_page, R.id.iv_drag})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_last_page:
				mPager.setCurrentItem(mPager.getCurrentItem() - 1);
				break;
			case R.id.tv_next_page:
				mPager.setCurrentItem(mPager.getCurrentItem() + 1);
				break;
			case R.id.iv_drag:
				toggleDrag();
				break;
		}
	}

	private void toggleDrag() {
		RunUtils.runSafely(() -> applyDragState());
	}

	/**
	 * The branch is chosen from mode before animateHeight flips it. Month mode (0) grows the
	 * container back by 150 dp and collapses the pager to 50 dp. Week mode shrinks the container
	 * by 150 dp and expands the pager to 200 dp.
	 */
	final void applyDragState() {
		final Context mContext = App.getAppContext();
		final ViewGroup.LayoutParams layoutParams = mPager.getLayoutParams();
		if (mode == 0) {
			animateHeight(containerHeight - UnitUtils.dip2px(mContext, 150.0F), containerHeight);
			layoutParams.height = UnitUtils.dip2px(getActivity(), COLLAPSED_HEIGHT);
			mLastPage.setVisibility(View.INVISIBLE);
			mNextPage.setVisibility(View.INVISIBLE);
			mDrag.setSelected(false);
		} else {
			animateHeight(containerHeight, containerHeight - UnitUtils.dip2px(mContext, 150.0F));
			layoutParams.height = UnitUtils.dip2px(getActivity(), EXPANDED_HEIGHT);
			mDrag.setSelected(true);
		}
		// The pager's LayoutParams were changed in place, so a new layout must be requested for
		// the height to apply.
		mPager.requestLayout();
	}

	private void animateHeight(int start, int end) {
		/*属性动画*/
		ValueAnimator heightAnimator = ObjectAnimator.ofInt(new int[]{start, end});
		heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		heightAnimator.setDuration(200);
		/*动画的调用*/
		heightAnimator.addUpdateListener(this::applyAnimatedHeight);

		heightAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The mode flip and calendar rebuild happen as the animation starts, so the new
				// pages appear while the container is still resizing.
				mode = mode == 1 ? 0 : 1;
				refreshCalendar();
			}
		});
		heightAnimator.start();
	}

	private void applyAnimatedHeight(ValueAnimator animation) {
		int value = Integer.valueOf(animation.getAnimatedValue().toString());
		// The cast depends on the RelativeLayout.LayoutParams installed by the layout listener in
		// onActivityCreated.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
		params.height = value;
		mContainer.requestLayout();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 hides previous and shows next only when more pages exist. The last page hides
		// next. Middle pages show both arrows only in month mode; in week mode they keep their
		// current state.
		if (position == 0) {
			mLastPage.setVisibility(View.INVISIBLE);
			mNextPage.setVisibility(pagerAdapter.getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
		} else if (pagerAdapter.getCount() - 1 == position) {
			mNextPage.setVisibility(View.INVISIBLE);
			mLastPage.setVisibility(View.VISIBLE);
		} else if (mode == 0) {
			mLastPage.setVisibility(View.VISIBLE);
			mNextPage.setVisibility(View.VISIBLE);
		}
		CalendarView view = pagerAdapter.getItem(position);
		// The info line shows the selected day while its page is on screen, and otherwise the
		// page's own calendar text.
		if (CalendarUtils.isDayInPage(view.getCalendarDay(), mode == 0 ? 2 : 6, mode == 0 ? 1 : 6, selectedDay)) {
			mCalendarInfo.setText(selectedDay.toString());
		} else {
			mCalendarInfo.setText(view.getCalendarString());
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
