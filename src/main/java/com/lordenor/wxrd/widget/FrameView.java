/*
 * Switches a container between its content and generated state pages: a centred progress spinner,
 * an empty page with icon and two texts, an error page, a retry page and any children tagged
 * "custom". The state pages are built in the constructor but added as children only once the
 * content is known, in onFinishInflate or on the first state change. showState sets every page's
 * visibility from the single current state, keeping content visible only for the content and
 * progress states, and the per-state setters fall back to the content only when that state is
 * current.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ldfs.wxkd.R;

import java.util.ArrayList;

/**
 * State container: its XML children are the content, over which it shows one of a progress, empty,
 * error, "network error, tap to retry" or custom page. XML children tagged android:tag="custom"
 * form the custom page instead of the content.
 */
public class FrameView extends FrameLayout {
	public static final int STATE_PROGRESS = 0;
	public static final int STATE_CONTAINER = 1;
	public static final int STATE_EMPTY = 2;
	public static final int STATE_ERROR = 3;
	public static final int STATE_REPEAT = 4;
	public static final int STATE_CUSTOM = 5;
	private static final String TAG_CUSTOM = "custom";

	private final ArrayList<View> containerViews = new ArrayList<>();
	private final ArrayList<View> customViews = new ArrayList<>();
	private View progressView;
	private LinearLayout emptyView, errorView, repeatView;
	private ImageView emptyIcon, errorIcon;
	private TextView emptyInfo, emptySubtitle, errorInfo;
	private Runnable repeatRunnable;
	/**
	 * Starts as the content state, which onFinishInflate applies to the views.
	 */
	private int state = STATE_CONTAINER;

	/** 空布局点击,回调onEmptyListener */
	public abstract static class EmptyListener implements View.OnClickListener {
		public abstract void onEmptyListener(View view);

		@Override
		public void onClick(View v) {
			onEmptyListener(v);
		}
	}

	public FrameView(Context context) {
		this(context, null);
	}

	public FrameView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FrameView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initStateViews(context);
	}

	private void initStateViews(Context context) {
		ProgressBar progressBar = new ProgressBar(context);
		FrameLayout progressLayout = new FrameLayout(context);
		// Being clickable, the progress and state pages take touches, so the content beneath
		// cannot be tapped while they show.
		progressLayout.setClickable(true);
		progressLayout.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		progressView = progressLayout;

		emptyView = createStateLayout(context);
		emptyView.setId(R.id.empty_container);
		emptyIcon = new ImageView(context);
		emptyInfo = createText(context, 16, Color.DKGRAY);
		emptySubtitle = createText(context, 13, Color.GRAY);
		emptyView.addView(emptyIcon);
		emptyView.addView(emptyInfo);
		emptyView.addView(emptySubtitle);

		errorView = createStateLayout(context);
		errorView.setId(R.id.fv_home_reference);
		errorIcon = new ImageView(context);
		errorInfo = createText(context, 15, Color.GRAY);
		errorInfo.setText(R.string.network_error);
		errorView.addView(errorIcon);
		errorView.addView(errorInfo);

		repeatView = createStateLayout(context);
		TextView repeatInfo = createText(context, 15, Color.GRAY);
		repeatInfo.setText(R.string.no_network_info);
		TextView repeatTry = createText(context, 15, Color.DKGRAY);
		repeatTry.setText(R.string.repeat_try);
		repeatView.addView(repeatInfo);
		repeatView.addView(repeatTry);
		// Tapping retry shows progress before running the runnable; with no runnable set the tap
		// does nothing.
		repeatView.setOnClickListener(v -> {
			if (null != repeatRunnable) {
				setProgressShown(true);
				repeatRunnable.run();
			}
		});
	}

	private LinearLayout createStateLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setClickable(true);
		return layout;
	}

	private TextView createText(Context context, int sp, int color) {
		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		textView.setTextColor(color);
		textView.setGravity(Gravity.CENTER);
		// Eight density-independent pixels, converted to pixels, pad every side but the bottom.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		textView.setPadding(padding, padding, padding, 0);
		return textView;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		attachStateViews();
		showState(state, false);
	}

	/** 已有子控件作为内容(或自定义布局),其上加入各状态页;在代码中创建时于首次切换状态时调用 */
	private void attachStateViews() {
		// Children present at this point are sorted once: custom-tagged ones are hidden and kept
		// apart, all others become content.
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			if (TAG_CUSTOM.equals(child.getTag())) {
				customViews.add(child);
				child.setVisibility(View.GONE);
			} else {
				containerViews.add(child);
			}
		}
		// The state pages are added last so they are drawn above the content and fill the whole
		// container.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(progressView, params);
		addView(emptyView, params);
		addView(errorView, params);
		addView(repeatView, params);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// 代码中后加入的内容(如YouthWebView的WebView)同样属于内容
		if (child != progressView && child != emptyView && child != errorView && child != repeatView
				&& isStateViewAdded() && !containerViews.contains(child) && !customViews.contains(child)) {
			// Reached only after the state pages are attached and for children that are neither
			// state pages nor already listed; children added earlier are collected by
			// attachStateViews instead.
			containerViews.add(child);
		}
	}

	@Override
	public void onViewRemoved(View child) {
		super.onViewRemoved(child);
		// A removed child leaves the content list; custom pages stay listed.
		containerViews.remove(child);
	}

	private boolean isStateViewAdded() {
		// progressView is the first state page added, so its parent shows whether attachStateViews
		// has run.
		return progressView.getParent() == this;
	}

	private void showState(int state, boolean animate) {
		this.state = state;
		if (!isStateViewAdded()) {
			attachStateViews();
		}
		progressView.setVisibility(STATE_PROGRESS == state ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(STATE_EMPTY == state ? View.VISIBLE : View.GONE);
		errorView.setVisibility(STATE_ERROR == state ? View.VISIBLE : View.GONE);
		repeatView.setVisibility(STATE_REPEAT == state ? View.VISIBLE : View.GONE);
		for (View view : customViews) {
			view.setVisibility(STATE_CUSTOM == state ? View.VISIBLE : View.GONE);
		}
		// 加载中时内容仍保留在下方,其它状态则隐藏内容
		boolean containerShown = STATE_CONTAINER == state || STATE_PROGRESS == state;
		for (View view : containerViews) {
			// Only content that was not already visible fades in over 300 ms, and only when
			// animate is set, as onLoadSuccess does.
			if (containerShown && animate && View.VISIBLE != view.getVisibility()) {
				AlphaAnimation animation = new AlphaAnimation(0f, 1f);
				animation.setDuration(300);
				view.startAnimation(animation);
			}
			// Hidden content uses INVISIBLE rather than GONE, so it keeps its layout size while a
			// state page covers it.
			view.setVisibility(containerShown ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private void setStateShown(int state, boolean shown) {
		if (shown) {
			showState(state, false);
		} else if (this.state == state) {
			showState(STATE_CONTAINER, false);
		}
	}

	/**
	 * Reports the last state set, even before the pages are attached.
	 */
	public boolean isStateShown(int state) {
		return this.state == state;
	}

	public void setProgressShown(boolean shown) {
		setStateShown(STATE_PROGRESS, shown);
	}

	public void setContainerShown(boolean shown) {
		setContainerShown(shown, false);
	}

	public void setContainerShown(boolean shown, boolean animate) {
		if (shown) {
			showState(STATE_CONTAINER, animate);
		} else if (STATE_CONTAINER == state) {
			// Hiding the content while it is current switches to the progress state; in any other
			// state nothing changes.
			showState(STATE_PROGRESS, false);
		}
	}

	public void setEmptyShown(boolean shown) {
		setStateShown(STATE_EMPTY, shown);
	}

	public void setErrorShown(boolean shown) {
		setStateShown(STATE_ERROR, shown);
	}

	public void setRepeatShown(boolean shown) {
		setStateShown(STATE_REPEAT, shown);
	}

	public void setCustomLayoutShown(boolean shown) {
		setStateShown(STATE_CUSTOM, shown);
	}

	/** 显示网络异常,点击重试时执行runnable */
	public void setRepeatRunnable(Runnable runnable) {
		repeatRunnable = runnable;
		showState(STATE_REPEAT, false);
	}

	public void setEmptyListener(View.OnClickListener listener) {
		emptyView.setOnClickListener(listener);
		emptyView.setClickable(true);
	}

	public void setErrorListener(View.OnClickListener listener) {
		errorView.setOnClickListener(listener);
		errorView.setClickable(true);
	}

	public void setCustomClickListener(@IdRes int id, View.OnClickListener listener) {
		// The listener goes on the matching view inside every custom page that has that id.
		for (View view : customViews) {
			View target = view.findViewById(id);
			if (null != target) {
				target.setOnClickListener(listener);
			}
		}
	}

	public void setEmptyIcon(@DrawableRes int res) {
		emptyIcon.setImageResource(res);
	}

	public void setEmptyDrawable(Drawable drawable) {
		emptyIcon.setImageDrawable(drawable);
	}

	public void setEmptyInfo(@StringRes int res) {
		emptyInfo.setText(res);
	}

	public void setEmptySubtitle(@StringRes int res) {
		emptySubtitle.setText(res);
	}

	public void setErrorIcon(@DrawableRes int res) {
		errorIcon.setImageResource(res);
	}

	public void setErrorInfo(String info) {
		errorInfo.setText(info);
		// An empty or null message hides the error text, replacing the default network error text,
		// so onLoadError(null) shows the error page with only its icon.
		errorInfo.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
	}

	public void onLoadSuccess() {
		showState(STATE_CONTAINER, true);
	}

	public void onLoadError(String msg) {
		setErrorInfo(msg);
		showState(STATE_ERROR, false);
	}
}
