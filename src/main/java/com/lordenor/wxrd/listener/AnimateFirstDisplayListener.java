/*
 * Image loading listener that hides an optional progress bar when a load ends. It fades each image
 * in only the first time its URI loads. When the boolean preference keyed 78 is true, a long press
 * on an image that failed to load shows its URI in a dialog, and OK opens that URI in
 * WebViewFragment through MoreActivity.
 */
package com.lordenor.wxrd.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 显示图片
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Static, so all instances share it; URIs are only added here, never removed, so each URI
	 * fades in at most once per process.
	 */
	static final List<String> displayedImageUris = Collections.synchronizedList(new LinkedList<String>());
	private ProgressBar progressBar;

	public AnimateFirstDisplayListener() {
	}

	public AnimateFirstDisplayListener(ProgressBar p) {
		progressBar = p;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		// Without this preference the failed view gets no long-click handler from this listener.
		if (PrefernceUtils.getBoolean(78)) {
			view.setOnLongClickListener(newFailedUrlLongClickListener(view, imageUri));
		}
	}

	/**
	 * 显示图片加载失败地址
	 * @param view  显示的图片的控件
	 * @param imageUri 图片地址
	 */
	private static View.OnLongClickListener newFailedUrlLongClickListener(final View view, final String imageUri) {
		return new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(final View v) {
				// The context comes from the captured failed view, not from v, and is later cast
				// to Activity, so that view must sit in an Activity.
				final Context context = view.getContext();
				new AlertDialog.Builder(context).setTitle("加载失败图片地址").setMessage(imageUri).setPositiveButton(
						android.R.string.ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// These keys hold the same strings as Constans.WEBVIEW_TITLE_KEY
								// and WEBVIEW_URL_KEY.
								Bundle ob = new Bundle();
								ob.putString("title", "图片加载失败");
								ob.putString("url", imageUri);
								MoreActivity.startFragmentActivity(((Activity) context), WebViewFragment.class, ob);
								dialog.dismiss();
							}
						}).show();
				// Returning true consumes the long press.
				return true;
			}
		};
	}

	@Override
	public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		// A null bitmap gets no animation and is not recorded, so a later successful load of that
		// URI still fades in.
		if (loadedImage != null) {
			boolean firstDisplay = !displayedImageUris.contains(imageUri);
			if (firstDisplay) {
				// Fades in over 300 ms; a URI already in the list is shown without animation.
				FadeInBitmapDisplayer.animate(imageView, 300);
				displayedImageUris.add(imageUri);
			}
		}
	}
}
