/*
 * Pages through an array of image URLs, one zoomable PhotoView per page, inflated from
 * image_pager_item together with a circular progress indicator. instantiateItem picks the URL to
 * load and drives the progress view through updateProgress while the image loads. It runs the same
 * request builder twice: first into a target that only reads the decoded drawable, then into the
 * PhotoView once the image height is known. Taps on the photo and outside it are both forwarded to
 * the single listener set by setOnClickListener.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.ldfs.wxkd.R;
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.sunfusheng.glideimageview.progress.CircleProgressView;
import com.sunfusheng.glideimageview.progress.OnGlideImageViewListener;
import com.lordenor.wxrd.App;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

public class ImagePagerAdapter extends PagerAdapter implements OnOutsidePhotoTapListener, OnPhotoTapListener {
    private static final int MAX_IMAGE_COUNT = 100;

    private String[] imgUrls;
    private Context mContext;
    private View.OnClickListener clickListener;
    private int imgStartPosition;

    public ImagePagerAdapter(Context context, String[] imgUrls, int startPosition) {
        this.mContext = context;
        this.imgUrls = imgUrls;
        this.imgStartPosition = startPosition;
    }

    @Override
    public int getCount() {
        // A null URL array gives an empty pager instead of failing.
        return imgUrls != null ? imgUrls.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Each page object is the inflated item view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
        viewCache.remove(position);
    }

    private final SparseArray<View> viewCache = new SparseArray<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false; the page is added to the container only further down,
        // after the load has been started.
        View photoView = LayoutInflater.from(mContext).inflate(R.layout.image_pager_item, container, false);
        final CircleProgressView progressView = photoView.findViewById(R.id.progressView);
        final PhotoView photoImageView = photoView.findViewById(R.id.photoView);
        photoImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The adapter handles both tap kinds, so every page reports to the same clickListener.
        photoImageView.setOnPhotoTapListener(this);
        photoImageView.setOnOutsidePhotoTapListener(this);
        // Any failure while building or starting the load is printed, and the inflated page view
        // is still returned to the pager.
        try {
            String itemUrl = imgUrls[position];
            if (!TextUtils.isEmpty(itemUrl)) {
                Uri uri = Uri.parse(itemUrl);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(uri.getScheme()).
                        append("://").append(uri.getAuthority()).append(uri.getPath());
                String imgUrl = stringBuilder.toString();
                // GIF links are loaded without their query string, all others as given
                if (!imgUrl.endsWith(".gif")) {
                    imgUrl = itemUrl;
                }
                GlideImageLoader glideImageLoader = GlideImageLoader.a(photoImageView);
                glideImageLoader.a(imgUrl, new OnGlideImageViewListener() {
                    @Override
                    public void a(int percent, boolean isFinished, GlideException e) {
                        // Each progress callback updates the indicator shown over this page.
                        updateProgress(progressView, percent, isFinished, e);
                    }
                });
                // The chained options keep the original pixel size, cache the decoded resource on
                // disk, center-crop with a placeholder colour, cross-fade in and show a thumbnail
                // at a tenth of the size first.
                RequestBuilder<Drawable> requestBuilder = glideImageLoader.a((Object) imgUrl
                        , glideImageLoader.b(R.color.placeholder_color)
                                .centerCrop().onlyRetrieveFromCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .override(SIZE_ORIGINAL, SIZE_ORIGINAL)
                )
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .thumbnail(0.1f);

                // This first run goes to an original-size target only to get the decoded drawable;
                // its height decides the scale type before the same builder is run again into the
                // PhotoView.
                requestBuilder.into(new SimpleTarget<Drawable>(SIZE_ORIGINAL, SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Images taller than App.sHeight switch to CENTER_CROP so they fill the
                        // view's width instead of shrinking to fit their whole height; shorter
                        // images keep FIT_CENTER.
                        if (resource.getIntrinsicHeight() > App.sHeight) {
                            photoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        try {
                            // Loading into the view only here, after the scale type has been
                            // chosen, makes the displayed image use that scale type.
                            requestBuilder.into(photoImageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Only a non-empty URL reaches this line, so a page with an empty URL is returned
                // without being added to the container.
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoView;
    }

    static void updateProgress(CircleProgressView progressView, int percent, boolean isFinished, GlideException e) {
        // The percent goes straight to the view; the indicator hides once isFinished is true and
        // stays visible otherwise, whatever error is passed.
        progressView.setProgress(percent);
        progressView.setVisibility(isFinished ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        // Without a listener, taps are ignored.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    @Override
    public void onOutsidePhotoTap(ImageView imageView) {
        if (clickListener != null) {
            clickListener.onClick(imageView);
        }
    }

    /**
     * Can be set after pages exist, because the tap handlers read the field on each tap.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

}
