/*
 * A vertical LinearLayout with a header row (a centered title TextView plus an icon ImageView
 * pinned to the right) over a horizontal row of equal-width star TextViews that callers add with
 * addStar. Styled attributes supply the text colors, hint text, pop scale and whether stars
 * animate together. A click on a star runs a fixed sequence: pick a title from the review_infos
 * array by the star's position, recolor and re-icon every star, pulse the header icon, scale the
 * stars, and report the zero-based index to the check listener. The icon and value lists are kept
 * parallel to the star row's children by position.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.woodys.core.control.util.UnitUtils;
import com.woodys.core.listener.Task;

import java.util.ArrayList;
import java.util.List;

public class ReviewView extends LinearLayout {
	/** int:3 */
	private static final int MIN_STAR_COUNT = 3;
	/** int:150ms */
	private static final int ANIMATION_DURATION = 150;
	/** float:1.2 */
	private static final float DEFAULT_SCALE = 1.2f;
	/** int:10 */
	private static final int DEFAULT_PADDING = 10;
	private TextView titleView;
	private ImageView iconView;
	/**
	 * Holds only the TextViews created by addStar, in insertion order, so child position equals
	 * star index.
	 */
	LinearLayout starContainer;
	/**
	 * Starts at 1 and is then overwritten with the zero-based index of the last clicked star.
	 */
	private int selectedCount;
	private int selectedColor;
	private int normalColor;
	private float scale;
	private String hintInfo;
	/**
	 * Drawable resource ids, parallel to starIcons; the clicked star's entry is shown on every
	 * star up to and including it.
	 */
	private List<Integer> starValues;
	private String[] reviewInfos;
	private List<Integer> starIcons;
	private boolean animatorLinkage;
	Task<Integer> checkListener;

	public ReviewView(Context context) {
		this(context, null);
	}

	public ReviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Views must exist before attributes are read, because the hint setter writes into
		// titleView and would throw if it were still null.
		initViews(context);
		readAttributes(context, attrs);
	}

	private void initViews(Context context) {
		setOrientation(LinearLayout.VERTICAL);

		RelativeLayout topContainer = new RelativeLayout(context);

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleView.setGravity(Gravity.CENTER);

		int defPadding = UnitUtils.dip2px(context, DEFAULT_PADDING);
		titleView.setPadding(defPadding, defPadding * 2, defPadding, 0);

		iconView = new ImageView(context);
		iconView.setPadding(defPadding, defPadding * 2, defPadding, 0);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		topContainer.addView(titleView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The right margin is twice the dip padding, matching the doubled top padding used on the
		// title and icon.
		iconParams.setMargins(0, 0, defPadding * 2, 0);
		topContainer.addView(iconView, iconParams);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		addView(topContainer, params);

		starContainer = new LinearLayout(context);
		starContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(starContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		// Attributes are looked up by position 0 to 4 in the ReviewView styleable, with black,
		// dark gray, app_name, 1.2 and false as the fallbacks.
		selectedCount = 1;

		Resources resources = getResources();
		reviewInfos = resources.getStringArray(R.array.review_infos);

		starIcons = new ArrayList<>();
		starValues = new ArrayList<>();

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReviewView);
		// At this point no stars have been added, so the refresh triggered by the color setters
		// has no stars to recolor.
		setTextColor(resources.getColor(typedArray.getResourceId(0,
				android.R.color.black)));
		setTextSelectColor(resources.getColor(typedArray.getResourceId(1,
				android.R.color.darker_gray)));

		setReviewHintInfo(resources.getString(typedArray.getResourceId(2,
				R.string.app_name)));
		setReviewScale(typedArray.getFloat(3, DEFAULT_SCALE));
		setAnimatorLinkage(typedArray.getBoolean(4, false));
		typedArray.recycle();
	}

	private void setReviewScale(float scale) {
		this.scale = scale;
	}

	/** 设置提示文本. */
	private void setReviewHintInfo(String hintInfo) {
		this.hintInfo = hintInfo;
		titleView.setText(this.hintInfo);
	}

	/** 设置初始颜色. */
	private void setTextColor(int color) {
		normalColor = color;
		refreshColors();
	}

	private void setAnimatorLinkage(boolean linkage) {
		animatorLinkage = linkage;
	}

	/** 设置点击颜色. */
	private void setTextSelectColor(int color) {
		selectedColor = color;
		refreshColors();
	}

	/** 刷新颜色. */
	private void refreshColors() {
		if (starContainer != null) {
			int starCount = starContainer.getChildCount();
			for (int i = 0; i < starCount; i++) {
				View childView = getChildAt(i);
				if (childView instanceof TextView) {
					TextView reviewItem = (TextView) childView;
					if (i < selectedCount) {
						reviewItem.setTextColor(selectedColor);
					} else {
						reviewItem.setTextColor(normalColor);
					}
				}
			}

			if (-1 == selectedCount) {
				titleView.setText(hintInfo);
			}
		}
	}

	/** 添加星星. */
	public void addStar(int starIcon, int starValue) {
		Context context = getContext();
		TextView reviewItem = new TextView(context);
		int defPadding = UnitUtils.dip2px(context, DEFAULT_PADDING);
		reviewItem.setCompoundDrawablePadding(defPadding);
		reviewItem.setPadding(0, 2 * defPadding, 0, 2 * defPadding);
		reviewItem.setGravity(Gravity.CENTER);
		// The label is formatted with the child count before this star is added, so the first star
		// is labelled with 0, the second with 1, and so on.
		reviewItem.setText(context.getString(R.string.star_value, starContainer.getChildCount()));
		reviewItem.setCompoundDrawablesWithIntrinsicBounds(0, starIcon, 0, 0);
		reviewItem.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				int count = starContainer.getChildCount();
				// The minimum is enforced only when a star is clicked, not when stars are added,
				// so a row of one or two stars throws on its first click.
				if (MIN_STAR_COUNT > count) {
					throw new IllegalArgumentException("星星数必须大于或等于3个!");
				}

				int index = starContainer.indexOfChild(view);
				// The order matters: titles and icons are updated first, then selectStars resets
				// every star's scale before starting the new pop animation.
				updateStars(count, index);
				animateIcon();
				selectStars(index, count);

				if (checkListener != null) {
					// The listener gets the zero-based position, not the stored star value.
					checkListener.run(index);
				}
			}
		});

		starIcons.add(starIcon);
		starValues.add(starValue);

		starContainer.addView(reviewItem, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
	}

	/** 更新星星. */
	final void updateStars(int total, int index) {
		// The title is chosen by position. With 5 stars, index 4 uses entry 2, indexes 2 and 3 (at
		// or above 5/2) use entry 1, and 0 and 1 use entry 0. review_infos therefore needs at
		// least three entries.
		if (total - 1 == index) {
			titleView.setText(reviewInfos[2]);
		} else if (index >= total / 2) {
			titleView.setText(reviewInfos[1]);
		} else {
			titleView.setText(reviewInfos[0]);
		}
		titleView.setTextColor(selectedColor);

		for (int i = 0; i < total; i++) {
			View childView = starContainer.getChildAt(i);
			if (childView instanceof TextView) {
				TextView reviewItem = (TextView) childView;
				// Only the clicked star takes the selected text color; all the others, including
				// earlier stars, take the normal color.
				reviewItem.setTextColor(i == index ? selectedColor : normalColor);

				// Stars at or before the click all show the value drawable of the clicked star;
				// later stars go back to their own base icon.
				int starIcon = i <= index ? starValues.get(index) : starIcons.get(i);

				reviewItem.setCompoundDrawablesWithIntrinsicBounds(0, starIcon, 0, 0);
			}
		}
	}

	/** 图标动画. */
	final void animateIcon() {
		// The icon jumps to 150% and then eases back to its normal size over the animation
		// duration.
		iconView.setScaleX(1.5f);
		iconView.setScaleY(1.5f);
		iconView.animate()
				.setDuration(ANIMATION_DURATION)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.scaleX(1.0f)
				.scaleY(1.0f);
	}

	/** 设置选中星星并执行缩放动画. */
	final void selectStars(int index, int total) {
		selectedCount = index;
		for (int i = 0; i < total; i++) {
			// Scales are reset first, so that a star still enlarged from an earlier click does not
			// stay large.
			starContainer.getChildAt(i).setScaleX(1.0f);
			starContainer.getChildAt(i).setScaleY(1.0f);
		}

		if (animatorLinkage) {
			for (int i = 0; i <= index; i++) {
				// The clicked index is passed as the last argument, so only the clicked star
				// settles at 1.1. For index 2, stars 0, 1 and 2 start after 0, 50 and 100 ms.
				animateStar(starContainer.getChildAt(i), i, index);
			}
		} else {
			// Passing 0 for both index and total gives no delay and makes this single star settle
			// at 1.1.
			animateStar(starContainer.getChildAt(index), 0, 0);
		}
	}

	private void animateStar(final View view, final int index, final int total) {
		ViewPropertyAnimator.animate(view)
				.setDuration(ANIMATION_DURATION)
				.scaleX(scale)
				.scaleY(scale)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// The listener is cleared because the animator for the view keeps it for
						// later animations; otherwise this settle animation would fire
						// onAnimationEnd again and loop.
						ViewPropertyAnimator.animate(view)
								.setListener(null)
								.setDuration(ANIMATION_DURATION)
								.scaleX(index == total ? 1.1f : 1.0f)
								.scaleY(index != total ? 1.0f : 1.1f);
					}
				})
				.setStartDelay(index * 50);
	}

	/** 设置图标Text间隙. */
	public void setDrawablePadding(int padding) {
		int count = starContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			// The cast holds because addStar is the only code shown adding children here. Stars
			// added after this call keep the default padding.
			TextView reviewItem = (TextView) starContainer.getChildAt(i);
			reviewItem.setCompoundDrawablePadding(padding);
		}
	}

	/** 设置Text上下间隙. */
	public void setViewPadding(int padding) {
		int count = starContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView reviewItem = (TextView) starContainer.getChildAt(i);
			reviewItem.setPadding(0, padding, 0, padding);
		}
	}

	/** 设置监听器. */
	public void setCheckListener(Task<Integer> checkListener) {
		this.checkListener = checkListener;
	}
}
