/*
 * Handles child-row clicks on an ExpandableListView by first passing the click to an optional
 * forwarded listener and then animating the clicked row away. The row slides left by its own width
 * while fading out, then its height shrinks to zero. When that ends, the row's alpha, translation
 * and height are put back and the dismiss listener receives the group and child positions. The
 * instance receives clicks only once it is set as the list's child click listener.
 */
package com.lordenor.wxrd.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ExpandableListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public final class DismissExpandableListView implements ExpandableListView.OnChildClickListener {

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (onChildClickListener != null) {
			onChildClickListener.onChildClick(parent, v, groupPosition, childPosition, id);
		}
		dismissView(v, groupPosition, childPosition);
		// Reports the click as not handled, so the list goes on with its own handling.
		return false;
	}

	private ExpandableListView.OnChildClickListener onChildClickListener;

	public DismissExpandableListView(ExpandableListView lv) {
		// The list is only checked for null; it is neither stored nor registered.
		if (lv == null) {
			throw new IllegalArgumentException("ExpandableListView must not be null.");
		}
	}

	private static final long ANIMATION_DURATION = 300;

	OnDismissListener onDismissListener;

	/**
	 * Runs only after the slide-out ends. It animates the layout height from its current value
	 * down to 0 over ANIMATION_DURATION, for example a 120 px row shrinking to 0. Layout is
	 * requested on every frame so the rows below move up.
	 */
	final void collapseAndNotify(final View view, final int groupPosition, final int childPosition) {
		final ViewGroup.LayoutParams lp = view.getLayoutParams();
		final int originalHeight = view.getHeight();

		ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 0).setDuration(ANIMATION_DURATION);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Resets the slide, the fade and the height before notifying, so the view is full
				// size and visible again when the listener changes the data or the list reuses the
				// view.
				ViewHelper.setAlpha(view, 1.0f);
				ViewHelper.setTranslationX(view, 0);

				view.getLayoutParams().height = originalHeight;
				view.requestLayout();

				if (onDismissListener != null) {
					onDismissListener.onDismiss(groupPosition, childPosition);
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

	public void dismissView(final View view, final int groupPosition, final int childPosition) {
		// Moves the row left by its full width, so it ends just past the left edge, and fades it
		// to transparent over the same 300 ms. The collapse starts only once this ends.
		ViewPropertyAnimator.animate(view).translationX(-view.getWidth()).alpha(0).setDuration(ANIMATION_DURATION).setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						collapseAndNotify(view, groupPosition, childPosition);
					}
				});
	}

	public interface OnDismissListener {
		void onDismiss(int groupPosition, int childPosition);
	}

	public void setOnItemClick(ExpandableListView.OnChildClickListener onItemClickListener) {
		this.onChildClickListener = onItemClickListener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		this.onDismissListener = listener;
	}

}
