/*
 * Builds a settings-row view: it inflates an item layout into this RelativeLayout, then fills the
 * left icon, the title and an optional right text or right image from UserCenterItem XML
 * attributes. Click listeners are also passed on to the inflated child.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;

public class UserCenterItem extends RelativeLayout {
	private View contentView;
	@ID(id = R.id.imageview_usercenter_item_leftimage)
	private ImageView leftImage;
	@ID(id = R.id.textview_usercenter_item_name)
	private TextView nameText;
	@ID(id = R.id.textview_usercenter_item_righttext)
	private TextView rightText;
	@ID(id = R.id.imageview_usercenter_item_rightimage)
	private ImageView rightImage;
	/**
	 * Fallback passed to getResourceId, so an attribute left out of the XML reads as this value
	 * and its view keeps the visibility set by the layout.
	 */
	private static final int NO_RESOURCE = -1;

	public UserCenterItem(Context context) {
		this(context, null, 0);
	}

	public UserCenterItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserCenterItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		contentView = inflate(context, R.layout.layout_usercenter_item, null);
		contentView.setId(getId());
		addView(contentView);
		// The four view fields are read right after this call, so it must run before any attribute
		// is applied.
		ViewHelper.init(this, contentView);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserCenterItem);
		leftImage.setImageResource(typedArray.getResourceId(0, R.drawable.user_collect_icon_filter));
		nameText.setText(typedArray.getResourceId(1, R.string.wx_usercenter_title));
		if (typedArray.getResourceId(5, NO_RESOURCE) != NO_RESOURCE) {
			rightText.setText(typedArray.getResourceId(5, R.string.wx_usercenter_title));
			rightText.setVisibility(View.VISIBLE);
		}
		// Checked after the right text, so when both attributes are set the right image is shown
		// and the text is hidden again.
		if (typedArray.getResourceId(4, NO_RESOURCE) != NO_RESOURCE) {
			rightImage.setImageResource(typedArray.getResourceId(4, R.string.wx_usercenter_title));
			rightImage.setVisibility(View.VISIBLE);
			rightText.setVisibility(View.GONE);
		}
		typedArray.recycle();
	}

	/**
	 * The listener is also set on the inflated child once it exists, since that child can
	 * receive the taps itself.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		// contentView is still null if this runs during the superclass constructor, so a listener
		// set at that point reaches only this view.
		if (contentView != null) {
			contentView.setOnClickListener(l);
		}
	}
}
