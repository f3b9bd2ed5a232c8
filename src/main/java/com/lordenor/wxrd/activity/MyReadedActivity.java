/*
 * Shows the user's read-article history as a pageable calendar of week or month pages above a list
 * of the articles read on the selected day. onCreate binds the views, fixes the bottom container's
 * measured height and starts an async query for today. The first result builds the clear menu, the
 * header and the calendar pages; later results only refresh the list. Tapping a day reloads the
 * list for that day. The drag handle animates the container height and flips calendarMode, which
 * rebuilds the pager. The page callbacks keep the previous and next arrows and the date caption in
 * step, and all of these steps share articles, selectedDay and calendarMode.
 */
package com.lordenor.wxrd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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

import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.ListUtils;

import com.ldfs.wxkd.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.Article;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.list.adapter.ReadAdapter;
import com.lordenor.wxrd.list.adapter.SimpleViewPagerAdapter;
import com.lordenor.wxrd.ui.WebAdFragment;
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

public class MyReadedActivity extends MyActivity implements ViewPager.OnPageChangeListener {

	@BindView(R.id.titlebar_container)
	TitleBar mTitleBar;

	@BindView(R.id.fv_frame)
	FrameView mFrameView;

	@BindView(R.id.vp_pager)
	ViewPager mPager;

	@BindView(R.id.lv_list)
	ListView mListView;

	@BindView(R.id.rl_container)
	View mContainer;

	@BindView(R.id.tv_calendar_info)
	TextView mCalendarInfo;

	@BindView(R.id.tv_last_page)
	View mLastPage;
	@BindView(R.id.tv_next_page)
	View mNextPage;

	@BindView(R.id.iv_drag)
	ImageView mDrag;

	private CalendarDay todayDay;
	private CalendarDay selectedDay;

	private ReadAdapter readAdapter;
	private SimpleViewPagerAdapter<CalendarView> pagerAdapter;
	private ArrayList<Article> articles;

	private static final int ANIMATION_DURATION = 200;
	private static final float COLLAPSED_HEIGHT_DP = 50.f;

	/**
	 * mContainer's height in pixels, recorded once by the layout listener; toggleExpand bases its
	 * animation on it, so it is 0 until the first nonzero layout.
	 */
	int containerHeight;
	// 0: 月视图, 1: 周视图
	int calendarMode;

	private int pageIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_readed);
		ButterKnife.bind(this);

		// The screen starts in week mode (1), with both selectedDay and todayDay set to the
		// current time.
		calendarMode = 1;
		articles = new ArrayList<>();
		selectedDay = new CalendarDay(System.currentTimeMillis());
		todayDay = new CalendarDay(System.currentTimeMillis());

		mTitleBar.setTitle(R.string.my_readed);
		mTitleBar.setBackListener(this::onBackClick);
		mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int height = mContainer.getHeight();
				if (0 != height) {
					// The listener removes itself at the first nonzero height, so the height is
					// captured only once.
					mContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// Pinning the measured height as an exact value lets applyAnimatedHeight
					// change it later, and bottom alignment keeps the container anchored at the
					// bottom as it grows or shrinks.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					mContainer.setLayoutParams(params);
					containerHeight = height;
				}
			}
		});
		loadArticlesForDay(DateUtils.getTodayStart());
	}

	final void onBackClick(View view) {
		finish();
	}

	private void loadArticlesForDay(@NonNull long day) {
		// The database query runs inside the Observable and is emitted through the io_main
		// transformer to showReadedList; errors are only printed.
		Observable.create(new Observable.OnSubscribe<ArrayList<Article>>() {
			@Override
			public void call(Subscriber<? super ArrayList<Article>> sub) {
				queryArticlesForDay(day, sub);
			}
		}).compose(RxSchedulers.io_main()).subscribe(articles -> {
			MyReadedActivity.this.showReadedList(articles);
		}, Throwable::printStackTrace);
	}

	/**
	 * Matches rows with is_read 1 and a -1 whose ct lies strictly between day and day + 86400000
	 * ms, newest first; for example, day = 1000 matches ct values from 1001 to 86400999. is_read
	 * is cleared only on the in-memory copies, and a null result is emitted unchanged.
	 */
	static void queryArticlesForDay(long day, Subscriber<? super ArrayList<Article>> sub) {
		Article article = new Article();
		final ArrayList<Article> articles = article.getLists(
				"is_read=? and a=? and ct>? and ct<?",
				new String[] { String.valueOf(1), "-1", String.valueOf(day), String.valueOf(86400000L + day) },
				" ct DESC");
		if (articles != null && !articles.isEmpty()) {
			int len = articles.size();
			for (int i = 0; i < len; i++) {
				articles.get(i).is_read = false;
			}
		}
		sub.onNext(articles);
		sub.onCompleted();
	}

	private void showReadedList(ArrayList<Article> articles) {
		// A null or empty result counts as 0 articles.
		int articleCount = ListUtils.isEmpty(articles) ? 0 : articles.size();
		if (readAdapter == null) {
			addClearMenu();
			// The first load also fetches every read article in ascending ct order to set the
			// calendar's span. With no history, it adds a single placeholder stamped with the
			// current time, so this.articles is never empty when handlePendingPush reads its first
			// and last entries.
			final ArrayList<Article> list = new Article()
					.getLists("is_read=? and a=?  ) group by(date_info", new String[] { "1", "-1" }, "ct ASC");
			// 先查询当前阅读到的数据
			if (list != null && !list.isEmpty()) {
				this.articles.addAll(list);
			} else {
				// The placeholder gets no id; handlePendingPush checks the first item's id and
				// drops all day marks when it is empty.
				final Article article = new Article();
				article.ct = System.currentTimeMillis();
				this.articles.add(article);
			}

			handlePendingPush();
			addReadCountHeader(articleCount);
			// The adapter receives the day's query result (the parameter), not the whole-history
			// field of the same name.
			readAdapter = new ReadAdapter(this, articles);
			mListView.setAdapter(readAdapter);
			mListView.setOnItemLongClickListener(this::onListItemLongClick);
			mListView.setOnItemClickListener(this::onListItemClick);
		} else {
			// Later loads replace the items, scroll to the top and rewrite the count, using size
			// factor 1.2 here, while the first header uses 1.3.
			readAdapter.setItems(articles);
			mListView.setSelection(0);
			headerView.setText(App.getStr(R.string.read_article_count, articleCount));
			TextFontUtils.applyColorStyleAndSize(headerView, App.getResourcesColor(R.color.green), Typeface.BOLD, 1.2f, articleCount);
		}
		if (readAdapter.isEmpty()) {
			mFrameView.setEmptyShown(true);
		} else {
			mFrameView.setContainerShown(true);
		}
	}

	final boolean onListItemLongClick(AdapterView parent, View view, int position, long id) {

		int containCount = mListView.getHeaderViewsCount();
		// Taps on header rows are swallowed; returning true consumes the long press.
		if (position < containCount) {
			return true;
		}

		PromptUtils.showAlertDialog(this, R.string.delete_readed, (dialog, which) -> deleteArticle(position, containCount, dialog, which));
		return true;
	}

	private void deleteArticle(int position, int containCount, DialogInterface dialog, int which) {
		// ListView positions include header rows, so they are shifted to an adapter index; with
		// one header, list position 3 becomes item 2.
		position -= containCount;
		Article article = readAdapter.getItem(position);
		// The provider row is deleted by id, and the item is then removed from the adapter, so the
		// list shrinks without a reload.
		App.getAppResolver().delete(MyTable.CONTENT_URI_HOTSPOT,
				"is_read=? and a=? and id=?",
				new String[] { "1", "-1", article.id });
		readAdapter.removeItem(position);
		if (!readAdapter.isEmpty()) {
			headerView.setText(App.getStr(R.string.read_article_count, readAdapter.getCount()));
			TextFontUtils.applyColorStyleAndSize(headerView, App.getResourcesColor(R.color.green), Typeface.BOLD, 1.2f, readAdapter.getCount());
		} else {
			mFrameView.setEmptyShown(true);
		}
	}

	private void onListItemClick(AdapterView parent, View view, int position, long id) {
		int containCount = mListView.getHeaderViewsCount();
		if (position < containCount)
			return;

		Article article = readAdapter.getItem(position - containCount);
		Bundle localBundle = new Bundle(3);
		// Article types other than 0 and 2 open their url in WebAdFragment; types 0 and 2 open
		// WebViewActivity with the parcelled article and a timestamp.
		if ((article.article_type != 0) && (2 != article.article_type)) {
			localBundle.putString("title", article.title);
			localBundle.putString("url", article.url);
			MoreActivity.startFragmentActivity((Activity) this, WebAdFragment.class, localBundle);
		} else {
			localBundle.putLong("time", System.currentTimeMillis());
			localBundle.putParcelable("item", article);
			WebViewActivity.start(this, localBundle);
		}

	}

	/**
	 * Assigned only in addReadCountHeader; showReadedList's refresh path and deleteArticle use it
	 * after the first load has created it.
	 */
	private TextView headerView;

	private void addReadCountHeader(int articleCount) {
		// The header count guard means at most one header is ever added.
		if (mListView.getHeaderViewsCount() == 0) {
			headerView = (TextView) View.inflate(this, R.layout.my_reader_header, null);
			mListView.addHeaderView(headerView);
			headerView.setText(App.getStr(R.string.read_article_count, articleCount));
			TextFontUtils.applyColorStyleAndSize(headerView, App.getResourcesColor(R.color.green), Typeface.BOLD, 1.3f, articleCount);
		}
	}

	/**
	 * 	根据阅读记录和当前模式生成日历分页。
	 */
	final void handlePendingPush() {
		// Reads the first and last ct as the span of the calendar pages, so the list must be
		// non-empty and sorted in ascending ct order, as showReadedList prepares it.
		final ArrayList<Article> articles = this.articles;
		final Article firstItem = articles.get(0);
		final long begin = firstItem.ct;
		final long end = articles.get(articles.size() - 1).ct;
		final ArrayList<CalendarDay> calendarDays;
		// Stays -1 when no page's range contains selectedDay.
		int selectedPosition = -1;
		if (calendarMode == 0)
			calendarDays = CalendarUtils.monthsBetween(begin, end);
		else
			calendarDays = CalendarUtils.weeksBetween(begin, end);
		final int sizeCalendarDayList = calendarDays.size();
		final Context context = App.getAppContext();
		// Each article's day becomes a marked day on every page, and duplicates are kept.
		ArrayList<CalendarDay> pendingDays = toCalendarDays(articles);
		if (TextUtils.isEmpty(firstItem.id)) {
			pendingDays.clear();
		}
		final ArrayList<CalendarView> calendarList = new ArrayList<>(sizeCalendarDayList);
		final boolean isMonth = calendarMode == 0;
		for (int i = 0; i < sizeCalendarDayList; i++) {
			final CalendarDay day = calendarDays.get(i);
			final CalendarView calendarView = new CalendarView(this);
			calendarView.setMode(calendarMode);
			calendarView.setCalendarDay(day);
			calendarView.setDivideColor(Color.TRANSPARENT);
			calendarView.setDayTextColor(Color.BLACK);
			calendarView.setDaySelectColor(App.getResourcesColor(R.color.green));
			calendarView.setDayTextColor(App.getResourcesColor(R.color.main_font_color));
			calendarView.setUnDayTextColor(App.getResourcesColor(R.color.second_font_color));
			calendarView.setDayMaskColor(App.getResourcesColor(R.color.line));
			calendarView.setClickMode(1);
			// In month mode, the page for the current month is set to todayDay itself rather than
			// to the day computed for it.
			if (isMonth && CalendarUtils.isSameMonth(todayDay, day)) {
				calendarView.setFutureDayFlag(true);
				calendarView.setCalendarDay(todayDay);
			}
			// Day padding is 2dp for month pages and 8dp for week pages.
			calendarView.setDayPadding(isMonth ? UnitUtils.dip2px(context, 2.0f) : UnitUtils.dip2px(context, 8f));
			calendarView.setMarkedDays(pendingDays);
			calendarView.clearSelection();
			calendarView.setSelectedDay(selectedDay);
			calendarView.setFutureDayFlag(true);
			// The listener captures this page's view and its own day, so onDayClick knows which
			// page was tapped.
			calendarView.setOnCalendarDayClickListener((itemDay) -> {
				onDayClick(calendarView, day, itemDay);
			});
			calendarList.add(calendarView);
			// When the page's range holds selectedDay, it becomes the selected page and the
			// caption shows selectedDay; a later matching page overrides an earlier one.
			if (CalendarUtils.isInRange(day, isMonth ? 2 : 6, isMonth ? 1 : 6, selectedDay)) {
				// 选中日期所在的页
				mCalendarInfo.setText(selectedDay.toString());
				selectedPosition = i;
			}

		}
		final int pageCount = calendarList.size();
		// Both arrows start visible. The first page hides previous, and hides next too when it is
		// the only page; the last page hides next; any other page in week mode hides both.
		mLastPage.setVisibility(View.VISIBLE);
		mNextPage.setVisibility(View.VISIBLE);
		// 第一页，
		if (selectedPosition == 0) {
			mLastPage.setVisibility(View.INVISIBLE);
			if (1 == pageCount) {
				mNextPage.setVisibility(View.INVISIBLE);
			}
		} else if (pageCount - 1 == selectedPosition) {
			mNextPage.setVisibility(View.INVISIBLE);
		} else if (1 == calendarMode) {
			mLastPage.setVisibility(View.INVISIBLE);
			mNextPage.setVisibility(View.INVISIBLE);
		}
		// Each rebuild replaces the adapter, so the pages from the old mode are discarded.
		pagerAdapter = new SimpleViewPagerAdapter<>(calendarList);
		mPager.setAdapter(pagerAdapter);
		mPager.setOnPageChangeListener(this);
		mPager.setCurrentItem(selectedPosition);
	}

	final void onDayClick(CalendarView view, CalendarDay editDay, CalendarDay displayDay) {
		selectDay(view, editDay, displayDay);
	}

	/* 清除已读记录 */
	private void addClearMenu() {
		mTitleBar.addTextMenuItem(R.id.menu_clear, R.string.clear, (view) -> {
			showClearDialog(view);
		});
	}

	private void showClearDialog(View view) {
		// Does nothing when the list is empty or has not been built yet.
		if (readAdapter == null || readAdapter.isEmpty()) {
			return;
		}
		SnackBar snackBar = new SnackBar(this, App.getStr(R.string.clear_readed), App.getStr(R.string.ok),
				(clearView) -> {
					clearAllReaded(clearView);
				});
		snackBar.show();
	}

	private void clearAllReaded(View view) {
		if (readAdapter != null) {
			ArrayList<Article> articles = readAdapter.getItems();
			int size = articles.size();
			Article article;
			// For each listed article, the in-memory flag is cleared, every provider row with
			// is_read 1 and a -1 is deleted, and today's list is reloaded.
			for (int i = 0; i < size; i++) {
				article = articles.get(i);
				article.is_read = false;
				App.getAppResolver().delete(MyTable.CONTENT_URI_HOTSPOT,
						"is_read=? and a=?",
						new String[] { String.valueOf(1), "-1" });
				loadArticlesForDay(DateUtils.getTodayStart());
			}
			// The adapter is emptied right away, before any async reload delivers its result.
			readAdapter.clear();
			PromptUtils.showCroutonWithId(this, App.getStr(R.string.read_clear_complete), R.id.rl_read_container);
		}
	}

	private CalendarView selectedCalendarView;

	/**
	 * 选中某一天：加载当天的阅读记录并更新日历的选中状态。
	 */
	private void selectDay(CalendarView view, CalendarDay day, CalendarDay displayDay) {
		final CalendarDay today = todayDay;
		final int year = day.year * 365;
		final int month = day.month * 12;
		if (year + month < displayDay.hashCode() && displayDay.hashCode() < today.hashCode() + 1) {
			selectedDay = displayDay;
			final Calendar calendar = Calendar.getInstance();
			// Zeroing hours, minutes, seconds and milliseconds gives local midnight of displayDay,
			// the start bound that loadArticlesForDay expects.
			calendar.set(displayDay.year, displayDay.month, displayDay.day, 0, 0, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			loadArticlesForDay(calendar.getTimeInMillis());
			// Picking a day in month mode goes back through toggleExpand, which flips to week
			// mode.
			if (calendarMode == 0) {
				postToggleExpand();
			}
			// 更新日历中的选中状态

			if (selectedCalendarView != null) {
				selectedCalendarView.clearSelection();
				selectedCalendarView = null;
			}
			view.clearSelection();
			view.setSelectedDay(displayDay);
			selectedCalendarView = view;
		}
	}

	private ArrayList<CalendarDay> toCalendarDays(ArrayList<Article> articles) {
		final ArrayList<CalendarDay> calendarDays = new ArrayList<>();
		// A null or empty input gives an empty list; otherwise the result has one CalendarDay per
		// article, in the same order.
		if (articles == null || articles.isEmpty()) return calendarDays;
		int size = articles.size();
		for (int i = 0; i < size; i++) {
			calendarDays.add(new CalendarDay(articles.get(i).ct));
		}
		return calendarDays;
	}

	@OnClick({ R.id.iv_drag, R.id.tv_next_page, R.id.tv_last_page })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_last_page:
			mPager.setCurrentItem(mPager.getCurrentItem() - 1);
			break;
		case R.id.tv_next_page:
			mPager.setCurrentItem(mPager.getCurrentItem() + 1);
			break;
		case R.id.iv_drag:
			postToggleExpand();
			break;
		}
	}

	private void postToggleExpand() {
		RunUtils.runSafely(new Runnable() {

			@Override
			public void run() {
				toggleExpand();
			}
		});
	}

	/**
	 * Month mode (0) animates the container from containerHeight minus 150dp back up to
	 * containerHeight, shrinks the pager to 50dp and hides the arrows. Week mode does the reverse
	 * with a 200dp pager; at density 2 with containerHeight 900, it animates from 900 to 600 px.
	 * The mode itself flips when the animation starts.
	 */
	final void toggleExpand() {
		Context context = App.getAppContext();
		ViewGroup.LayoutParams params = mPager.getLayoutParams();
		if (calendarMode == 0) {
			animateHeight(containerHeight - UnitUtils.dip2px(context, 150.0f), containerHeight);
			params.height = UnitUtils.dip2px(this, COLLAPSED_HEIGHT_DP);
			mLastPage.setVisibility(View.INVISIBLE);
			mNextPage.setVisibility(View.INVISIBLE);
			mDrag.setSelected(false);
		} else {
			animateHeight(containerHeight, containerHeight - UnitUtils.dip2px(context, 150.0f));
			params.height = UnitUtils.dip2px(this, 200.0f);
			mDrag.setSelected(true);
		}

		mPager.requestLayout();
	}

	private void animateHeight(int from, int to) {
		// Animates a bare int from 'from' to 'to' with no target object; the update listener
		// applies each value.
		ValueAnimator animator = ObjectAnimator.ofInt(new int[] { from, to });
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				applyAnimatedHeight(animation);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
				// The mode is toggled and the pager rebuilt as the height animation starts, so the
				// new pages match the new mode.
				calendarMode = calendarMode == 1 ? 0 : 1;
				handlePendingPush();
			}

		});
		animator.start();
	}

	private void applyAnimatedHeight(ValueAnimator animator) {
		// The animated value is read through its string form and parsed back into an int.
		int height = Integer.valueOf(animator.getAnimatedValue().toString());
		// The cast relies on the RelativeLayout params set by the layout listener in onCreate.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
		params.height = height;
		mContainer.requestLayout();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		boolean isMonth = calendarMode == 0;
		// The first page hides previous and shows next only when there is more than one page; the
		// last page shows only previous. Middle pages show both arrows in month mode, and in week
		// mode they keep their current state.
		if (position == 0) {
			mLastPage.setVisibility(View.INVISIBLE);
			mNextPage.setVisibility(pagerAdapter.getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
		} else if (pagerAdapter.getCount() - 1 == position) {
			mNextPage.setVisibility(View.INVISIBLE);
			mLastPage.setVisibility(View.VISIBLE);
		} else if (isMonth) {
			mLastPage.setVisibility(View.VISIBLE);
			mNextPage.setVisibility(View.VISIBLE);
		}
		CalendarView calendarView = pagerAdapter.getItem(position);
		// The caption shows selectedDay when this page holds it, otherwise the page's own calendar
		// string.
		if (CalendarUtils.isInRange(calendarView.getCalendarDay(), isMonth ? 2 : 6,
				isMonth ? 1 : 6, selectedDay)) {
			mCalendarInfo.setText(selectedDay.toString());
		} else {
			mCalendarInfo.setText(calendarView.getCalendarString());
		}
	}
}
