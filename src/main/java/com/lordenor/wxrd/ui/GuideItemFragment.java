/*
 * One page of a guide pager showing a header image and a thumbnail, whose drawable ids travel
 * through the fragment arguments. After the first layout that gives the thumbnail a non-zero size,
 * scaleViews resizes it so its width matches `App.sWidth` and its aspect ratio stays the same.
 * applyMargin sets margins as fractions of the screen size.
 */
package com.lordenor.wxrd.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;

public class GuideItemFragment extends Fragment {

	public static final String ARG_HEADER_RES = "header_res";
	public static final String ARG_THUMB_RES = "thumb_res";

	@ID(id = R.id.iv_guide_head)
	private ImageView headImage;
	@ID(id = R.id.iv_guide_thumb)
	ImageView thumbImage;

	private int headRes;
	private int thumbRes;

	/**
	 * Both ids are stored in arguments so that onCreate can read them back. If the arguments are
	 * absent, the fields stay 0.
	 */
	public static Fragment newInstance(final int head, final int thumb) {
		Fragment fragment = new GuideItemFragment();
		Bundle arguments = new Bundle();
		arguments.putInt(ARG_HEADER_RES, head);
		arguments.putInt(ARG_THUMB_RES, thumb);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			headRes = arguments.getInt(ARG_HEADER_RES);
			thumbRes = arguments.getInt(ARG_THUMB_RES);
		}
	}

	@Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide_item, container, false);
		ViewHelper.init(this, view);
		return view;
	}

	@Override public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		headImage.setImageResource(headRes);
		thumbImage.setImageResource(thumbRes);

		// The thumbnail's size is unknown until layout. The listener skips passes with a zero size
		// and removes itself after the first pass with real dimensions, so the scaling runs once.
		thumbImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override public void onGlobalLayout() {
				int width = thumbImage.getWidth();
				int height = thumbImage.getHeight();
				if (width == 0 || height == 0) return;
				thumbImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				scaleViews(1.0f, true, thumbImage);
			}
		});
	}

	/**
	 * When `key` is true, the view's width is matched to `App.sWidth * dimen`; when false, its
	 * height is matched to `App.sHeight * dimen`. Both sides get the same ratio. For example, a
	 * 540x300 view with sWidth 1080 and dimen 1.0 gets a scale of 2 and becomes 1080x600.
	 */
	private void scaleViews(final float dimen, final boolean key, final View... views) {
		if (views == null) return;
		for (int i = 0; i < views.length; i++) {
			int width = views[i].getWidth();
			int height = views[i].getHeight();
			ViewGroup.LayoutParams layoutParams = views[i].getLayoutParams();
			float targetSize = key ? App.sWidth * dimen : App.sHeight * dimen;
			float currentSize = key ? width : height;
			// The current size must be non-zero, which the layout listener guarantees before
			// calling this method.
			float scale = targetSize / currentSize;
			layoutParams.width = (int) (width * scale);
			layoutParams.height = (int) (height * scale);
			views[i].setLayoutParams(layoutParams);
		}
	}

	/**
	 * The view's layout params must be LinearLayout params, or the cast fails. With `hMargin` 0.05
	 * and `App.sWidth` 1080, the left margin is 54 px.
	 */
	private void applyMargin(final View view, final float hMargin, final float vMargin) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutParams.leftMargin = (int) (App.sWidth * hMargin);
		layoutParams.topMargin = (int) (App.sHeight * vMargin);
		view.requestLayout();
	}
}
