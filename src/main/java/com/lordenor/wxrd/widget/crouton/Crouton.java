/*
 * A static queue orders croutons. show enqueues and displays only when the queue was empty, and
 * each hide removes its view, leaves the queue and displays the next. display adds a styled
 * TextView at the top of the target group, slides it in from above, and posts hideRunnable for the
 * slide time plus the configured duration.
 */
package com.lordenor.wxrd.widget.crouton;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * A notice bar dropped in at the top of a view group for a while. Croutons are shown one after
 * another.
 */
public class Crouton {
	/**
	 * The head is the crouton on screen or about to be; the rest wait in order.
	 */
	private static final LinkedList<Crouton> queue = new LinkedList<>();
	private static final int ANIMATION_DURATION = 300;

	private final Activity activity;
	private final CharSequence text;
	private final Style style;
	private final ViewGroup viewGroup;
	private final int viewGroupResId;
	private Configuration configuration = new Configuration.Builder().build();
	private TextView view;
	private ViewGroup shownIn;
	/**
	 * Kept as one instance so removeCallbacks in removeView can cancel the pending hide.
	 */
	private final Runnable hideRunnable = this::hide;

	private Crouton(Activity activity, CharSequence text, Style style, ViewGroup viewGroup, int viewGroupResId) {
		this.activity = activity;
		this.text = text;
		this.style = style;
		this.viewGroup = viewGroup;
		this.viewGroupResId = viewGroupResId;
	}

	public static Crouton makeText(Activity activity, CharSequence text, Style style, int viewGroupResId) {
		return new Crouton(activity, text, style, null, viewGroupResId);
	}

	public static Crouton makeText(Activity activity, CharSequence text, Style style, ViewGroup viewGroup) {
		return new Crouton(activity, text, style, viewGroup, 0);
	}

	public Crouton setConfiguration(Configuration configuration) {
		this.configuration = configuration;
		return this;
	}

	public void show() {
		queue.add(this);
		// Only the first crouton starts at once. Later ones wait for hide to call showNext.
		if (1 == queue.size()) {
			queue.peek().display();
		}
	}

	public static void cancelAllCroutons() {
		Crouton current = queue.peek();
		// Cleared before the view is removed, so nothing queued is displayed next. removeView also
		// cancels the pending hide.
		queue.clear();
		if (null != current) {
			current.removeView();
		}
	}

	private void display() {
		ViewGroup group = null != viewGroup ? viewGroup : (ViewGroup) activity.findViewById(viewGroupResId);
		// A missing group or a finishing activity skips this crouton and moves on to the next one
		// instead of stalling the queue.
		if (null == group || activity.isFinishing()) {
			queue.remove(this);
			showNext();
			return;
		}
		view = new TextView(activity);
		view.setText(text);
		view.setTextColor(style.textColor);
		view.setBackgroundColor(style.backgroundColorValue);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int height = 0 != style.heightDimensionResId
				? activity.getResources().getDimensionPixelSize(style.heightDimensionResId)
				: ViewGroup.LayoutParams.WRAP_CONTENT;
		if (group instanceof FrameLayout) {
			group.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
		} else if (group instanceof RelativeLayout) {
			group.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		} else if (group instanceof LinearLayout) {
			// Index 0 puts the bar first in a LinearLayout, above the existing children.
			group.addView(view, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		} else {
			group.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
		shownIn = group;
		// Starts one full height above its place and slides down over 300ms.
		TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
		in.setDuration(ANIMATION_DURATION);
		view.startAnimation(in);
		// Example: with the default configuration, the bar is removed 300 + 3000 = 3300ms after it
		// is added.
		view.postDelayed(hideRunnable, ANIMATION_DURATION + configuration.durationInMilliseconds);
	}

	private void hide() {
		removeView();
		queue.remove(this);
		showNext();
	}

	private void removeView() {
		if (null != view) {
			view.removeCallbacks(hideRunnable);
			view.clearAnimation();
			if (null != shownIn) {
				shownIn.removeView(view);
			}
			view.setVisibility(View.GONE);
			view = null;
		}
	}

	private static void showNext() {
		Crouton next = queue.peek();
		// The null view check keeps a crouton already on screen from being displayed twice.
		if (null != next && null == next.view) {
			next.display();
		}
	}
}
