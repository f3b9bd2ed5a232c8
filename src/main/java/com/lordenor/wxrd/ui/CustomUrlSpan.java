package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.content.Context;
import android.text.style.URLSpan;
import android.view.View;

import java.util.regex.Pattern;

/**
 * Link in a text that opens in the app's own web page rather than the browser.
 */
public class CustomUrlSpan extends URLSpan {
	public static final Pattern URL_PATTERN = Pattern.compile("(https?://)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");
	private final Context context;

	public CustomUrlSpan(Context context, String url) {
		super(url);
		this.context = context;
	}

	@Override
	public void onClick(View widget) {
		Context host = context instanceof Activity ? context : widget.getContext();
		if (host instanceof Activity) {
			MyFragment.openWebPage((Activity) host, "", getURL());
		} else {
			super.onClick(widget);
		}
	}
}
