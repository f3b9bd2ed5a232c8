/*
 * Turns ListView item clicks into an animated dismissal. Each click first goes to an optional
 * forwarded listener. The row then slides off to the left while fading, collapses to zero height,
 * is restored to its original look and is reported to the dismiss listener. dismissPosition starts
 * the same sequence for an adapter position without a click, and it is the only place the stored
 * list is used.
 */
package com.lordenor.wxrd.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * listView的侧滑删除
 * 
 */
public final class DismissListView implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(parent, view, position, id);
		}

		// The position passed on is the list's click position, which counts header views.
		// dismissPosition instead passes on the adapter position it was given.
		dismissView(view, position);
	}

	private AdapterView.OnItemClickListener onItemClickListener;

	private static final long ANIMATION_DURATION = 300;

	OnDismissListener onDismissListener;

	private ListView listView;

	public DismissListView(ListView lv) {
		if (lv == null) {
			// Null is rejected here, so dismissPosition can use the list without a check.
			throw new IllegalArgumentException("listview must not be null.");
		}
		listView = lv;
	}

	/**
	 * Dismisses the row of an adapter position; a row that is off screen is not dismissed.
	 */
	public void dismissPosition(int position) {
		// Converts an adapter position to a child index by adding the header count and subtracting
		// the first visible list position. With 1 header and list position 5 first on screen,
		// adapter position 7 maps to child 3. An index outside the visible children gives null.
		View view = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
		if (view != null) {
			dismissView(view, position);
		}
	}

	/**
	 * Runs only after the slide-out ends. It animates the layout height from its current value
	 * down to 0, for example a 120 px row shrinking to 0. Layout is requested on every frame so
	 * the rows below close the gap.
	 */
	final void collapseAndNotify(final View view, final int position) {
		final ViewGroup.LayoutParams lp = view.getLayoutParams();
		final int originalHeight = view.getHeight();

		ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 0).setDuration(ANIMATION_DURATION);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Puts back the alpha, translation and height before notifying, so the view is
				// full size and visible again when the listener updates the data or the list
				// reuses the view.
				ViewHelper.setAlpha(view, 1.0f);
				ViewHelper.setTranslationX(view, 0);

				view.getLayoutParams().height = originalHeight;
				view.requestLayout();

				if (onDismissListener != null) {
					onDismissListener.onDismiss(position);
				}
			}
		});
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				lp.height = (Integer) animation.getAnimatedValue();
				view.requestLayout();
			}
		});
		animator.start();
	}

	public void dismissView(final View view, final int position) {
		// Moves the row left by its full width, so it ends just past the left edge, and fades it
		// to transparent over 300 ms. The height collapse starts only once this ends.
		ViewPropertyAnimator.animate(view).translationX(-view.getWidth()).alpha(0).setDuration(ANIMATION_DURATION).setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						collapseAndNotify(view, position);
					}
				});
	}

	public interface OnDismissListener {
		void onDismiss(int position);
	}

	public void setOnItemClick(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		this.onDismissListener = listener;
	}

}
