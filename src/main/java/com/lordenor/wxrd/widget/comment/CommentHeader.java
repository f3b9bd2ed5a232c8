package com.lordenor.wxrd.widget.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Header strip of a reply floor; its content comes from the layout.
 */
public class CommentHeader extends LinearLayout {

	public CommentHeader(Context context) {
		super(context);
	}

	public CommentHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
