// Stand-in for sunfusheng's GlideImageView: an ImageView that loads a url with the real Glide through GlideImageLoader.
package com.sunfusheng.glideimageview;

import android.content.Context;
import android.widget.ImageView;
import android.util.AttributeSet;

import com.bumptech.glide.request.RequestOptions;

public class GlideImageView extends ImageView {
    private GlideImageLoader loader;

    public GlideImageView(Context context) {
        this(context, null);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private GlideImageLoader loader() {
        if (loader == null) {
            loader = GlideImageLoader.a(this);
        }
        return loader;
    }

    // requestOptions
    public RequestOptions a(int placeholderResId) {
        return loader().b(placeholderResId);
    }

    // load
    public void a(String url, RequestOptions options) {
        loader().a(url, options).into(this);
    }
}
