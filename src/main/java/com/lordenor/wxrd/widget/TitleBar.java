/*
 * Builds a title bar entirely in code: a back area, a centred title, an optional page title and a
 * right-aligned menu strip holding a hidden loading spinner, placed with relative-layout rules.
 * initAttributes creates every child first and then replays the styled attribute values, read by
 * raw index, through the public setters, so those setters work the same whether called at
 * inflation or later. The current item selector and icon filter colour are kept in fields so later
 * menu items pick them up, and setItemSelector and setIconFilter reapply them to existing menu
 * children except the spinner.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.theme.util.DrawableFilterUtils;
import com.lordenor.wxrd.util.CompatUtils;
import com.woodys.core.control.util.UnitUtils;

public class TitleBar extends DivideRelativeLayout {
	/**
	 * Sentinel for "no id, resource or width". Passed as the subject of addRule it equals
	 * RelativeLayout.TRUE, which is also -1.
	 */
	private static final int NO_VALUE = -1;
	private static final int TITLE_TEXT_SIZE = 18;
	private static final int DEFAULT_PADDING = 10;
	private static final int ICON_WIDTH = 60;
	/**
	 * Latest filter colour; addMenuIcon and addMenuIconDefault read it, so icons added later get
	 * the same tint.
	 */
	private int iconFilterColor;
	private static final int WHITE_COLOR_RES = R.color.white;
	private TextView titleView;
	private TextView pageTitleView;
	private DivideLinearLayout backLayout;
	private DivideLinearLayout menuLayout;
	private boolean displayHome;
	private ImageView backIcon;

	/**
	 * Background applied to each item created after this point, and reapplied by setItemSelector.
	 */
	private int itemSelectorRes = R.drawable.title_item_selector_filter;
	private android.widget.ProgressBar progressBar;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressWarnings("deprecation")
	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		// In the layout editor no child is built, so all views stay null.
		if (isInEditMode()) {
			return;
		}
		// defStyle is not passed on; only attrs reach the superclass and initAttributes.
		initAttributes(context, attrs);
	}

	@SuppressWarnings("deprecation")
	private void initAttributes(Context context, AttributeSet attrs) {
		setDivideGravity(8);
		setId(R.id.titlebar_container);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.TitleBar);

		// Attribute 11 picks the back area layout: 0 gives a wrap-content area with default
		// placement, any other value stretches it to fill the space left of the menu container.
		if (typedArray.getInt(11, 0) == 0) {
			backLayout = new DivideLinearLayout(context);
			addView(backLayout, LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
		} else {
			backLayout = new DivideLinearLayout(context);
			// Width 0 is not -1, so addViewWithRule uses MATCH_PARENT. The anchor id is assigned
			// to menuLayout a few lines later, which works because RelativeLayout resolves anchors
			// by id at measure time.
			addViewWithRule(backLayout, 0, LEFT_OF,
					R.id.titlebar_menu_container);
		}

		// NO_VALUE as textId leaves the text empty until setPageTitle runs.
		pageTitleView = createTextView(R.id.titlebar_page, NO_VALUE);
		addViewWithRule(pageTitleView, NO_VALUE, CENTER_HORIZONTAL, NO_VALUE);

		menuLayout = new DivideLinearLayout(context);
		menuLayout.setId(R.id.titlebar_menu_container);
		addViewWithRule(menuLayout, NO_VALUE, ALIGN_PARENT_RIGHT, NO_VALUE);

		titleView = createTextView(R.id.titlebar_home, NO_VALUE);
		titleView.setMaxEms(12);
		titleView.setEllipsize(TruncateAt.END);
		titleView.setBackgroundColor(Color.TRANSPARENT);

		// icon_width NO_VALUE means no long-click consumer is installed on the back icon.
		backIcon = createIconView(NO_VALUE, R.drawable.ic_gf_back, NO_VALUE, 6);
		backIcon.setBackgroundColor(Color.TRANSPARENT);
		pageTitleView.setBackgroundColor(Color.TRANSPARENT);
		backLayout.setId(R.id.titlebar_back);
		backLayout.setBackgroundResource(itemSelectorRes);
		addToLayoutWithGravity(backLayout, backIcon, Gravity.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT with -1 equals the one-argument addRule form.
		params.addRule(CENTER_IN_PARENT, NO_VALUE);
		addView(titleView, params);

		// Must run after menuLayout exists; the spinner becomes the first menu child, ahead of any
		// item added later.
		initProgressBar();
		setBackgroundResource(R.color.white);
		setDisplayHome(typedArray.getBoolean(0, true));
		setTitle(typedArray.getResourceId(1, NO_VALUE));
		setIcon(typedArray.getResourceId(2, NO_VALUE));
		// Attribute 3 sets a plain colour, then attribute 4 overrides it only when a colour list
		// is present. The page title reuses the same two attributes.
		setTextColor(typedArray.getColor(3,
				getResources().getColor(WHITE_COLOR_RES)));
		setTextColor(typedArray.getColorStateList(4));
		setPageTitle(typedArray.getResourceId(5, NO_VALUE));
		setPageTextColor(typedArray.getColor(3,
				getResources().getColor(WHITE_COLOR_RES)));
		setPageTextColor(typedArray.getColorStateList(4));
		setPageTitleVisible(typedArray.getBoolean(6, false));
		setMenuDivideVisible(typedArray.getBoolean(7, false));
		setItemDivideColor(typedArray.getColor(8,
				getResources().getColor(R.color.menu_line)));
		// Defaults to the current selector, so an absent attribute reapplies the default.
		setItemSelector(typedArray.getResourceId(9, itemSelectorRes));
		// Runs last so the tint reaches the spinner-free menu children already present and is
		// stored for later icons.
		setIconFilter(typedArray.getColor(10, Color.WHITE));
		typedArray.recycle();
	}

	public void setItemDivideColor(int itemDivideColor) {
		backLayout.setItemDivideColor(itemDivideColor);
		menuLayout.setItemDivideColor(itemDivideColor);
	}

	/**
	 * Hiding clears the back click listener; showing again does not restore it, so setBackListener
	 * must be called after.
	 */
	public void setDisplayHome(boolean displayHome) {
		this.displayHome = displayHome;
		backIcon.setVisibility(this.displayHome ? View.VISIBLE : View.GONE);
		if (!displayHome) {
			backLayout.setOnClickListener(null);
		}
	}

	public void setBackListener(OnClickListener backListener) {
		// Ignored while home is hidden or for null, so this method cannot clear a listener.
		if (displayHome && null != backListener)
			backLayout.setOnClickListener(backListener);
	}

	public void setTitle(int id) {
		if (NO_VALUE != id)
			titleView.setText(id);
	}

	public void setTitle(String text) {
		// Null or empty text is ignored, so the title cannot be cleared this way.
		if (!TextUtils.isEmpty(text))
			titleView.setText(text);
	}

	public void setIcon(int id) {
		if (NO_VALUE != id) {
			backIcon.setImageResource(id);
		}
	}

	public void setIconFilter(int iconFilterColor) {
		this.iconFilterColor = iconFilterColor;
		DrawableFilterUtils.applyFilter(backIcon, iconFilterColor);
		int childCount = menuLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = menuLayout.getChildAt(i);
			if (childAt != progressBar && childAt instanceof ImageView) {
				DrawableFilterUtils.applyFilter((ImageView) childAt, iconFilterColor);
			}
		}
	}

	public void setTextColor(int color) {
		View findViewById = findViewById(R.id.titlebar_home);
		// Applies only when the lookup by the titlebar_home id returns titleView itself and not
		// another descendant with that id.
		if (null != findViewById && findViewById == titleView) {
			titleView.setTextColor(color);
		}
	}

	public void setTextColor(ColorStateList colorStateList) {
		View findViewById = findViewById(R.id.titlebar_home);
		if (null != findViewById && findViewById == titleView
				&& null != colorStateList) {
			titleView.setTextColor(colorStateList);
		}
	}

	public void setPageTitle(int resID) {

		if (null != pageTitleView && NO_VALUE != resID) {
			pageTitleView.setText(resID);
		}
	}

	/**
	 * Unlike setTitle(String), null or empty text is applied, clearing the page title.
	 */
	public void setPageTitle(String text) {
		if (null != pageTitleView) {
			pageTitleView.setText(text);
		}
	}

	public void setPageTextColor(int color) {
		if (null != pageTitleView) {
			pageTitleView.setTextColor(color);
		}
	}

	public void setPageTextColor(ColorStateList colorStateList) {
		if (null != pageTitleView && null != colorStateList) {
			pageTitleView.setTextColor(colorStateList);
		}
	}
	public void setPageIcons(int leftIcon, int rightIcon) {
		if (null != pageTitleView) {
			pageTitleView.setCompoundDrawablePadding(UnitUtils.dip2px(getContext(), 2.0F));
			// Both arguments are drawable resource ids; 0 leaves that side without a drawable.
			pageTitleView.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, rightIcon, 0);
		}
	}
	public void setPageTitleClickListener(android.view.View.OnClickListener listener) {
		if (null != pageTitleView) {
			// Swaps the transparent background set during init for a pressed-state selector.
			pageTitleView.setBackgroundResource(R.drawable.titlebar_textselector);
			pageTitleView.setOnClickListener(listener);
		}
	}
	public void setPageTitleVisible(boolean visible) {
		if (null != pageTitleView) {
			pageTitleView.setVisibility(visible ? View.VISIBLE: View.GONE);
		}
	}

	public void setMenuDivideVisible(boolean visible) {
		menuLayout.setDivideVisible(visible);
	}
	public void setLoading(boolean loading) {
		if (null != progressBar) {
			CompatUtils.setViewVisible(progressBar, loading);
		}
	}

	private void initProgressBar() {
		Context context = getContext();
		progressBar = new android.widget.ProgressBar(context);
		int dip12 = UnitUtils.dip2px(context, 12f);
		// With the 60 dp box from addMenuViewAuto, 12 dp padding per side leaves a 36 dp spinner.
		progressBar.setPadding(dip12, dip12, dip12, dip12);
		progressBar.setVisibility(View.GONE);
		addMenuViewAuto(progressBar);
	}

	public void setItemSelector(@DrawableRes int itemSelectorRes) {
		this.itemSelectorRes = itemSelectorRes;
		backLayout.setBackgroundResource(itemSelectorRes);
		int childCount = menuLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View childAt = menuLayout.getChildAt(i);
			// The spinner keeps its own background; every other menu child gets the new selector.
			// The two title views are not touched and stay transparent.
			if (childAt != progressBar) {
				childAt.setBackgroundResource(itemSelectorRes);
			}
		}
	}

	private void addViewWithRule(View child, int width, int anchorResId,
			int rule) {
		// The width argument is a flag, not a size: -1 gives WRAP_CONTENT, any other value
		// MATCH_PARENT. Height is always MATCH_PARENT.
		int childWidth = -1 == width ? LayoutParams.WRAP_CONTENT
				: LayoutParams.MATCH_PARENT;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				childWidth, LayoutParams.MATCH_PARENT);
		// With no anchor id the rule is added as a plain verb, for example CENTER_HORIZONTAL.
		if (NO_VALUE == rule) {
			layoutParams.addRule(anchorResId);
		} else {
			layoutParams.addRule(anchorResId, rule);
		}
		addView(child, layoutParams);
	}

	private void addToLayoutWithGravity(DivideLinearLayout container,
			View child, int gravity) {
		android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.gravity = gravity;
		container.addView(child, layoutParams);
	}

	public TextView addTextMenuItem(int id, @StringRes int textId,
			OnClickListener listener) {
		// createTextView starts with 18 sp white text and 10 dp padding, which the next lines
		// override to green 15 sp.
		TextView menuView = createTextView(id, textId);
		menuView.setOnClickListener(listener);
		// The listener is set even when null, unlike addMenuIcon.
		menuView.setTextColor(App.getResourcesColor(R.color.green));
		menuView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		menuLayout.addView(menuView, params);
		return menuView;
	}

	public TextView addColoredTextMenuItem(int id, @StringRes int textId,
			@ColorRes int textColor, OnClickListener listener) {
		TextView menuView = createTextView(id, textId);
		menuView.setOnClickListener(listener);
		menuView.setTextColor(App.getResourcesColor(textColor));
		menuView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		menuLayout.addView(menuView, params);
		return menuView;
	}

	public void addGreenButton(int id, @StringRes int textId,
			OnClickListener listener) {
		Context context = getContext();
		int dip10 = UnitUtils.dip2px(context, 10);
		int dip7 = UnitUtils.dip2px(context, 7);
		// 10 dp horizontal and 7 dp vertical padding make a smaller box than the 10 dp all round
		// of createTextView.
		TextView menuView = buildTextView(id, textId, dip10, dip7, dip10, dip7);
		menuView.setBackgroundResource(R.drawable.green_btn_selector);
		menuView.setTextColor(App.getResourcesColor(R.color.white));
		menuView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		menuView.setOnClickListener(listener);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.rightMargin = UnitUtils.dip2px(context, 15);
		menuLayout.addView(menuView, params);
	}

	/**
	 * The lookup searches menuLayout's descendants by id; an unknown id does nothing.
	 */
	public void removeMenuItem(int id) {
		View findViewById = menuLayout.findViewById(id);
		if (null != findViewById) {
			menuLayout.removeView(findViewById);
		}
	}

	public ImageView addMenuIcon(int id, @DrawableRes int resId, int icon_width,
			OnClickListener listener) {
		// icon_width only decides whether long presses are consumed; the real width is always
		// ICON_WIDTH, 60 dp, set below.
		ImageView menuView = createIconView(id, resId, icon_width, 10);
		if (null != listener) {
			menuView.setOnClickListener(listener);
		}
		DrawableFilterUtils.applyFilter(menuView, iconFilterColor);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				UnitUtils.dip2px(getContext(), ICON_WIDTH),
				LayoutParams.MATCH_PARENT);
		menuLayout.addView(menuView, params);
		return menuView;
	}

	public ImageView addMenuIconDefault(int id, @DrawableRes int resId,
			int icon_width, OnClickListener listener) {
		// Same as addMenuIcon but with 5 dp padding instead of 10.
		ImageView menuView = createIcon(id, resId, icon_width);
		if (null != listener) {
			menuView.setOnClickListener(listener);
		}
		DrawableFilterUtils.applyFilter(menuView, iconFilterColor);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				UnitUtils.dip2px(getContext(), ICON_WIDTH),
				LayoutParams.MATCH_PARENT);
		menuLayout.addView(menuView, params);
		return menuView;
	}

	/**
	 * Adds the view as is, without the selector background or icon filter that the icon helpers
	 * apply.
	 */
	public void addMenuView(View menuView) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				UnitUtils.dip2px(getContext(), ICON_WIDTH),
				LayoutParams.MATCH_PARENT);
		menuLayout.addView(menuView, params);
	}

	/**
	 * Both sizes become ICON_WIDTH in addMenuViewWithMargin, giving a 60 by 60 dp box with a 5 dp
	 * right margin.
	 */
	public void addMenuViewAuto(View menuView) {
		addMenuViewSized(menuView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	public void addMenuViewSized(View menuView, int width, int height) {
		addMenuViewWithMargin(menuView, width, height, 5);
	}

	public void addMenuViewWithMargin(View menuView, int width, int height,
			int rightMargin) {
		if (null != menuView) {
			// Sizes are dp values; only MATCH_PARENT is mapped. For example, width MATCH_PARENT
			// and height 40 give 60 dp by 40 dp.
			int childWidth = LayoutParams.MATCH_PARENT == width ? ICON_WIDTH
					: width;
			int childHeight = LayoutParams.MATCH_PARENT == height ? ICON_WIDTH
					: height;
			android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
					UnitUtils.dip2px(getContext(), childWidth),
					UnitUtils.dip2px(getContext(), childHeight));
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			layoutParams.rightMargin = UnitUtils.dip2px(getContext(), rightMargin);
			menuLayout.addView(menuView, layoutParams);
		}
	}

	private ImageView createIcon(int id, int resId, int icon_width) {
		return createIconView(id, resId, icon_width, 5);
	}

	private ImageView createIconView(int id, int resId, int icon_width,
			int padding) {
		ImageView imageIcon = new ImageView(getContext());
		// NO_VALUE, -1, leaves the view without an id.
		imageIcon.setId(id);
		imageIcon.setImageResource(resId);
		// Uses the selector current at creation time; later changes reach it only through
		// setItemSelector if it sits in menuLayout.
		imageIcon.setBackgroundResource(itemSelectorRes);
		imageIcon.setScaleType(ScaleType.FIT_CENTER);
		int padding_menu = UnitUtils.dip2px(getContext(), padding);
		imageIcon.setPadding(padding_menu, padding_menu, padding_menu,
				padding_menu);
		if (NO_VALUE != icon_width) {
			// The listener returns true, so a long press is consumed and does nothing else.
			imageIcon.setOnLongClickListener((view) -> {
				return true;
			});
		}
		return imageIcon;
	}

	private TextView createTextView(int id, @StringRes int textId) {
		int dip10 = UnitUtils.dip2px(getContext(), DEFAULT_PADDING);
		return buildTextView(id, textId, dip10, dip10, dip10, dip10);
	}

	private TextView buildTextView(int id, @StringRes int textId, int paddingL,
			int paddingT, int paddingR, int paddingB) {
		TextView textView = new TextView(getContext());
		textView.setId(id);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(paddingL, paddingT, paddingR, paddingB);
		// This replaces the CENTER gravity set above, so text is centred vertically only.
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setSingleLine();
		textView.setBackgroundResource(itemSelectorRes);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE);
		textView.setTextColor(getResources().getColor(WHITE_COLOR_RES));
		if (NO_VALUE != textId)
			textView.setText(textId);
		return textView;
	}

	public String getTitle() {
		// Returns the empty string when no title was ever set.
		return titleView.getText().toString();
	}
}
