/*
 * Shows a feedback conversation in which admin messages use the left bubble layout and all others
 * the right one, each message being either text or an image. bindItemView fills the shared holder,
 * switches between the text view and the thumbnail, and routes taps to an optional
 * OnFeedItemClickListener set through setOnFeedItemClickListener. Image taps pass the list of
 * every image message, taps on a highlighted span pass that span's text, and long presses pass the
 * whole text. Plain text has its URLs turned into CustomUrlSpan links.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.bean.FeedBackMessage;
import com.lordenor.wxrd.bean.SpanBean;
import com.lordenor.wxrd.ui.CustomUrlSpan;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.TextFontUtils;
import com.woodys.core.control.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedBackAdapter extends MyBaseAdapter<FeedBackMessage> {

	private static final int TYPE_LEFT = 0;
	private static final int TYPE_RIGHT = 1;
	private static final int TYPE_OTHER = 2;
	OnFeedItemClickListener itemClickListener;

	public FeedBackAdapter(Context context, ArrayList<FeedBackMessage> items) {
		super(context, items);
	}

	/**
	 * is_admin equal to 1 selects TYPE_LEFT; every other value, including 0, selects TYPE_RIGHT,
	 * which is why the view type count is 2.
	 */
	@Override
	public int getItemViewType(int position) {
		return 1 == items.get(position).is_admin ? TYPE_LEFT : TYPE_RIGHT;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getItemView(int itemViewType, int position, View v, ViewGroup parent) {
		// Both handled types share one holder class, so bindItemView works the same on either
		// layout.
		switch (itemViewType) {
			case TYPE_LEFT:
				v = inflateItemWithHolder(parent, R.layout.left_message_item, new ViewHolder());
				break;

			case TYPE_RIGHT:
				v = inflateItemWithHolder(parent, R.layout.right_message_item, new ViewHolder());
				break;
		}
		return v;
	}

	@Override
	public void bindItemView(int itemViewType, int position, View v, ViewGroup parent) {
		final FeedBackMessage message = items.get(position);
		ViewHolder holder = (ViewHolder) v.getTag();
		DateUtils.parseTime(message.time);
		// The date header appears only above the first row, and its text is the current day
		// formatted as month and day, not the message's own time.
		if (position == 0) {
			holder.tvDate.setVisibility(View.VISIBLE);
		} else {
			holder.tvDate.setVisibility(View.GONE);
		}
		holder.tvUserName.setText(message.nickname);
		holder.tvDate.setText(com.woodys.core.control.util.DateUtils.format("MM月dd日", System.currentTimeMillis()));
		if (!TextUtils.isEmpty(message.image)) {
			ImageLoaderHelper.getInstance().displayRounded(holder.ivUserCover, message.image);
		} else {
			holder.ivUserCover.setImageDrawable(null);
		}
		final String content = message.content;
		if (1 == message.is_image) {
			setImageMode(holder, true);
			ViewGroup.LayoutParams params = holder.ivThumb.getLayoutParams();
			float scale;
			// Images wider than 320 are scaled down keeping their aspect ratio, e.g. 640x480 gives
			// scale 0.5 and a 320x240 thumbnail; narrower images wrap their content.
			int radix = 320;
			if (message.width > radix) {
				scale = (float) radix / message.width;
				params.width = (int) (message.width * scale);
				params.height = (int) (message.height * scale);
			} else {
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			holder.ivThumb.requestLayout();
			ImageLoaderHelper.getInstance().displayDefaultSafely(holder.ivThumb, content);
			holder.ivThumb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Walks all messages in list order collecting the content of each image
					// message; selectedIndex becomes the clicked image's place in that list, the
					// last match when several share the same content. E.g. images at rows 1, 4 and
					// 7 with row 4 clicked give three thumbs and index 1.
					int selectedIndex = 0;
					int size = items.size();
					List<String> thumbs = new ArrayList<String>();
					for (int i = 0, n = 0; i < size; i++) {
						FeedBackMessage item = items.get(i);
						if (1 == item.is_image) {
							if (content.equals(item.content)) {
								selectedIndex = n;
							}
							thumbs.add(item.content);
							n++;
						}
					}
					if (itemClickListener != null) {
						itemClickListener.onImageClick(thumbs.toArray(new String[thumbs.size()]), selectedIndex);
					}
				}
			});
		} else {
			setImageMode(holder, false);
			holder.ivThumb.setOnClickListener(null);
			// "<span>" is 6 characters, so start + 6 is where the inner text begins and end >
			// start + 6 requires it to be non-empty. For "Tap <span>here</span>" start is 4, end
			// is 14 and span is "here". Only the text before the tag and the inner text are shown;
			// anything after "</span>" is dropped, and content without the tags in that order is
			// shown raw.
			if (content.contains("span")) {
				int start = content.indexOf("<span>");
				int end = content.indexOf("</span>");
				if (start >= 0 && end > start + 6) {
					final String span = content.substring(start + 6, end);
					// LinkMovementMethod is what lets taps reach the clickable span's runnable.
					holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
					TextFontUtils.buildSpannedText(holder.tvContent,
							SpanBean.create(content.substring(0, start)).setColor(R.color.text_content_color),
							SpanBean.create(span).setColor(R.color.blue2).setRunnable(() -> dispatchClick(span)));
				} else {
					holder.tvContent.setText(content);
				}
			} else {
				holder.tvContent.setText(content);
				linkifyText(holder.tvContent);
			}
			// The listener is reset on every bind, so a recycled row reports its current message's
			// text.
			holder.tvContent.setOnLongClickListener(view -> dispatchLongClick(content, view));
		}
	}

	private void dispatchClick(String text) {
		if (itemClickListener != null) {
			itemClickListener.onTextClick(text);
		}
	}

	/**
	 * Reports the whole text through onTextClick and returns true, so the long press is consumed
	 * even when no listener is set.
	 */
	private boolean dispatchLongClick(String text, View v) {
		if (itemClickListener != null) {
			itemClickListener.onTextClick(text);
		}
		return true;
	}

	/**
	 * Linkify first wraps matches of CustomUrlSpan.URL_PATTERN in URLSpans; the text is then
	 * copied, stripped of every span, and each URLSpan with a non-empty URL is put back over the
	 * same range as a CustomUrlSpan. If the text is not Spannable afterwards nothing is rewritten.
	 */
	private void linkifyText(TextView textView) {
		Linkify.addLinks(textView, CustomUrlSpan.URL_PATTERN, null);

		if (textView.getText() instanceof Spannable) {
			int end = textView.getText().length();
			Spannable sp = (Spannable) textView.getText();
			URLSpan[] old = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(sp);
			style.clearSpans();

			for (URLSpan span : old) {
				String url = span.getURL();
				CustomUrlSpan c = new CustomUrlSpan(context, url);
				if (null == url || url.length() <= 0) continue;
				int makeStart = sp.getSpanStart(span);
				int makeEnd = sp.getSpanEnd(span);
				try {
					// SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at a link's end extend it; a
					// failure on one span is printed and the remaining links are still applied.
					style.setSpan(c, makeStart, makeEnd,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			textView.setLinkTextColor(ColorStateList.valueOf(Color.BLUE));
			textView.setHighlightColor(Color.parseColor("#AAAAAA"));
			textView.setText(style);

		}
	}

	/**
	 * Exactly one of the text view and the thumbnail is visible for any message.
	 */
	private void setImageMode(ViewHolder holder, boolean isImage) {
		holder.tvContent.setVisibility(isImage ? View.GONE : View.VISIBLE);
		holder.ivThumb.setVisibility(isImage ? View.VISIBLE : View.GONE);
	}

	public void setOnFeedItemClickListener(OnFeedItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public static class ViewHolder {
		@ID(id = R.id.tv_message_date)
		TextView tvDate;
		@ID(id = R.id.iv_user_cover)
		ImageView ivUserCover;
		@ID(id = R.id.tv_user_name)
		TextView tvUserName;
		@ID(id = R.id.tv_message_content)
		TextView tvContent;
		@ID(id = R.id.iv_message_thumb)
		ImageView ivThumb;
	}

	public interface OnFeedItemClickListener {
		void onTextClick(String content);

		void onImageClick(String[] thumbs, int selectedIndex);

		void onTextLongClick(String content);
	}
}
