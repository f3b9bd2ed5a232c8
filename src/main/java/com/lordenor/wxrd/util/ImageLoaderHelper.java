/*
 * Holds one shared set of Universal Image Loader display options and placeholder drawables, built
 * once from app resources, and sends each display call through them. Each URL-based display method
 * wraps its work in an OnDisplayImageListener and hands it to displayImageSetting. That callback
 * then either calls ImageLoader or sets a fallback drawable directly. The prebuilt options differ
 * only in placeholder drawable, bitmap config and displayer (rounded or circle). All of them cache
 * in memory and on disk and honor EXIF orientation. ImageLoader must already be initialized before
 * any display call runs.
 */
package com.lordenor.wxrd.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ldfs.wxkd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.listener.AnimateFirstDisplayListener;
import com.lordenor.wxrd.widget.drawable.CircleBitmapDisplayer;

public class ImageLoaderHelper {

    /**
     * Built during class initialization, so App.getAppResource() must already return Resources
     * when the class is first touched. The constructor is public, so any extra instance loads its
     * own drawables and options.
     */
    private static final ImageLoaderHelper sInstance = new ImageLoaderHelper();

    public static ImageLoaderHelper getInstance() {
        return sInstance;
    }

    /**
     * No placeholder drawables. RGB_565 uses 2 bytes per pixel, so a 1000x1000 image takes about
     * 2,000,000 bytes instead of 4,000,000 with ARGB_8888.
     */
    final DisplayImageOptions plainOptions;
    final DisplayImageOptions defaultOptions;
    /**
     * Built with the same settings as defaultOptions but as a separate object, used by
     * displayPlaceholder and displayWithListener.
     */
    final DisplayImageOptions placeholderOptions;
    final DisplayImageOptions roundedOptions;
    final DisplayImageOptions circleOptions;
    /**
     * One listener instance shared by every call that passes it, including displayResource and
     * displayResourceCircle.
     */
    final AnimateFirstDisplayListener animateListener;
    final DisplayImageOptions coverOptions;
    /**
     * Same caching as plainOptions but ARGB_4444, which keeps a 4-bit alpha channel at 2 bytes per
     * pixel. It is handed out only through getOptionsArgb4444.
     */
    private final DisplayImageOptions optionsArgb4444;

    public DisplayImageOptions getOptionsArgb4444() {
        return optionsArgb4444;
    }

    final Drawable defaultDrawable;
    /**
     * Loaded from the same resource id as defaultDrawable and used as the fallback for the
     * placeholder and listener variants.
     */
    final Drawable emptyDrawable;
    final Drawable coverDrawable;

    public ImageLoaderHelper() {
        Resources resources = App.getAppResource();
        defaultDrawable = resources.getDrawable(R.drawable.img_default);
        emptyDrawable = resources.getDrawable(R.drawable.img_default);
        // The drawables must be loaded before the builders below, because each options object
        // captures them as its loading, empty-URI and failure images.
        coverDrawable = resources.getDrawable(R.drawable.default_user_cover_filter);

        plainOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultDrawable)
                .showImageForEmptyUri(defaultDrawable)
                .showImageOnFail(defaultDrawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        placeholderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultDrawable)
                .showImageForEmptyUri(defaultDrawable)
                .showImageOnFail(defaultDrawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // RoundedBitmapDisplayer rounds the corners of the loaded bitmap with a radius of 20.
        roundedOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultDrawable)
                .showImageForEmptyUri(defaultDrawable)
                .showImageOnFail(defaultDrawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The circle displayer runs on loaded bitmaps, while the loading, empty and failure images
        // are the same defaultDrawable as in defaultOptions.
        circleOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultDrawable)
                .showImageForEmptyUri(defaultDrawable)
                .showImageOnFail(defaultDrawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new CircleBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Uses coverDrawable for all three placeholder states instead of the default image.
        coverOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(coverDrawable)
                .showImageForEmptyUri(coverDrawable)
                .showImageOnFail(coverDrawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        animateListener = new AnimateFirstDisplayListener();

        optionsArgb4444 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .build();
    }

    /**
     * 显示封面样式图片
     *
     */
    public void displayCover(final ImageView view, final String url) {
        // The callback runs inside displayImageSetting before it returns, so view and url are used
        // on the calling thread before displayCover returns.
        displayImageSetting(new OnDisplayImageListener() {
            @Override
            public void onResult(boolean isWifi) {
                // When onResult gets false, no request is sent and the cover drawable is set
                // directly.
                if (isWifi) {
                    ImageLoader.getInstance().displayImage(url, view, ImageLoaderHelper.this.coverOptions, ImageLoaderHelper.this.animateListener);
                } else {
                    view.setImageDrawable(ImageLoaderHelper.this.coverDrawable);
                }
            }
        });
    }

    /**
     * 显示圆形Avata图片
     *
     */
    public void displayCircle(final ImageView view, final String url) {
        displayImageSetting(new OnDisplayImageListener() {
            @Override
            public void onResult(boolean isWifi) {
                if (isWifi) {
                    ImageLoader.getInstance().displayImage(url, view, ImageLoaderHelper.this.circleOptions, ImageLoaderHelper.this.animateListener);
                } else {
                    view.setImageDrawable(ImageLoaderHelper.this.coverDrawable);
                }
            }
        });
    }

    /**
     * 显示无样式图片
     *
     */
    public void displayPlain(final ImageView view, final String url) {
        displayImageSetting(new OnDisplayImageListener() {
            @Override
            public void onResult(boolean isWifi) {
                // Unlike the other variants, a false result leaves the view unchanged.
                if (isWifi) {
                    ImageLoader.getInstance().displayImage(url, view, ImageLoaderHelper.this.plainOptions, ImageLoaderHelper.this.animateListener);
                }
            }
        });
    }

    /**
     * 显示加载百分比图片
     *
     */
    public void displayWithProgressListeners(final ImageView view, final SimpleImageLoadingListener listener, final ImageLoadingProgressListener progressListener, final String url) {
        displayImageSetting(new OnDisplayImageListener() {
            @Override
            public void onResult(boolean isWifi) {
                if (isWifi) {
                    // Both caller listeners go straight to ImageLoader, and the shared
                    // animateListener is not attached here.
                    ImageLoader.getInstance().displayImage(url, view, ImageLoaderHelper.this.plainOptions, listener, progressListener);
                }
            }
        });
    }

    /**
     * 显示圆角图片
     *
     */
    public void displayRounded(final ImageView view, final String url) {
        displayImageSetting(new OnDisplayImageListener() {
            @Override
            public void onResult(boolean isWifi) {
                if (isWifi) {
                    ImageLoader.getInstance().displayImage(url, view, ImageLoaderHelper.this.roundedOptions, ImageLoaderHelper.this.animateListener);
                } else {
                    view.setImageDrawable(ImageLoaderHelper.this.coverDrawable);
                }
            }
        });
    }

    /**
     * 显示默认图片样式的图片
     *
     */
    public void displayDefault(final ImageView view, final String url) {
        displayImageSetting(new OnDisplayImageListener() {
            @Override
            public void onResult(boolean isWifi) {
                if (isWifi) {
                    // This is the one default variant without animateListener, so the bitmap is
                    // shown with no first-display listener.
                    ImageLoader.getInstance().displayImage(url, view, ImageLoaderHelper.this.defaultOptions);
                } else {
                    view.setImageDrawable(ImageLoaderHelper.this.defaultDrawable);

                }
            }
        });
    }

    public void displayDefaultSafely(final ImageView view, final String url) {
        displayImageSetting(new OnDisplayImageListener() {
            @Override
            public void onResult(boolean isWifi) {
                if (isWifi) {
                    // Only exceptions thrown by the displayImage call itself are caught and
                    // printed. Load failures reported later go to showImageOnFail, not to this
                    // catch.
                    try {
                        ImageLoader.getInstance().displayImage(url, view, ImageLoaderHelper.this.defaultOptions, ImageLoaderHelper.this.animateListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    view.setImageDrawable(ImageLoaderHelper.this.defaultDrawable);
                }
            }
        });
    }

    /**
     * 显示图片  附带加载事件
     *
     */
    public void displayWithSimpleListener(final ImageView view, final String url, final SimpleImageLoadingListener listener) {
        displayImageSetting(new OnDisplayImageListener() {
            @Override
            public void onResult(boolean isWifi) {
                if (isWifi) {
                    ImageLoader.getInstance().displayImage(url, view, ImageLoaderHelper.this.plainOptions, listener);
                } else {
                    view.setImageDrawable(ImageLoaderHelper.this.defaultDrawable);
                }
            }
        });

    }

    /**
     * 显示带样式的图片 附带加载事件
     */
    public void displayWithOptions(final ImageView view, final String url, final ImageLoadingListener listener, final DisplayImageOptions options) {
        displayImageSetting(new OnDisplayImageListener() {
            @Override
            public void onResult(boolean isWifi) {
                if (isWifi) {
                    // Caller-supplied options replace the shared ones, for example a builder from
                    // newOptionsBuilder with a displayer added.
                    ImageLoader.getInstance().displayImage(url, view, options, listener);
                } else {
                    view.setImageDrawable(ImageLoaderHelper.this.defaultDrawable);
                }
            }
        });


    }

    /**
     * 创建默认配置的Options
     */
    public DisplayImageOptions.Builder newOptionsBuilder() {
        // Returns an unbuilt builder with the same base as plainOptions (memory and disk cache,
        // EXIF, RGB_565), so callers can add placeholders or a displayer before build().
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * 显示占位图片
     *
     */
    public void displayPlaceholder(final ImageView view, final String url) {
        displayImageSetting(new OnDisplayImageListener() {
            @Override
            public void onResult(boolean isWifi) {
                if (isWifi) {
                    ImageLoader.getInstance().displayImage(url, view, ImageLoaderHelper.this.placeholderOptions, ImageLoaderHelper.this.animateListener);
                } else {
                    view.setImageDrawable(ImageLoaderHelper.this.emptyDrawable);
                }
            }
        });
    }

    /**
     * 显示图片 附带加载事件
     *
     */
    public void displayWithListener(final ImageView view, final String url, final ImageLoadingListener listener) {
        displayImageSetting(new OnDisplayImageListener() {
            @Override
            public void onResult(boolean isWifi) {
                if (isWifi) {
                    // Uses placeholderOptions with the caller's listener in place of
                    // animateListener.
                    ImageLoader.getInstance().displayImage(url, view, ImageLoaderHelper.this.placeholderOptions, listener);
                } else {
                    view.setImageDrawable(ImageLoaderHelper.this.emptyDrawable);
                }
            }
        });
    }

    /**
     * 显示加载百分比图片
     *
     */
    public void displayWithProgressBar(final ImageView view, final ProgressBar bar, final String url) {
        displayImageSetting(new OnDisplayImageListener() {
            @Override
            public void onResult(boolean isWifi) {
                if (isWifi) {
                    // A new AnimateFirstDisplayListener is created for each call around the given
                    // bar, instead of the shared animateListener.
                    ImageLoader.getInstance().displayImage(url, view, ImageLoaderHelper.this.defaultOptions,
                            new AnimateFirstDisplayListener(bar),
                            new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                    // The max is reset only when total changes. For a 2048-byte
                                    // download, the first update sets max to 2048, and a later
                                    // current of 512 then shows a quarter-filled bar.
                                    if (total != bar.getMax()) {
                                        bar.setMax(total);
                                    }
                                    bar.setProgress(current);
                                }
                            });
                } else {
                    view.setImageDrawable(ImageLoaderHelper.this.defaultDrawable);
                }
            }
        });
    }

    /**
     * 显示资源图片
     */
    public void displayResource(ImageView view, @DrawableRes int resId) {
        ImageLoader.getInstance().displayImage("drawable://" + resId, view, defaultOptions, animateListener);
    }

    /**
     * 显示圆形图片
     */
    public void displayResourceCircle(ImageView view, @DrawableRes int resId) {
        ImageLoader.getInstance().displayImage("drawable://" + resId, view, circleOptions, animateListener);
    }


    /**
     * Calls onResult(true) for any non-null listener and does nothing for null. Each display
     * method therefore takes its load branch on the calling thread.
     */
    public void displayImageSetting(OnDisplayImageListener listener) {
        if (listener != null) {
            listener.onResult(true);
            return;
        }
    }

    /**
     * Callback through which displayImageSetting tells a display method to load from the URL
     * (true) or to show a local drawable instead (false).
     */
    public interface OnDisplayImageListener {
        void onResult(boolean isWifi);
    }
}
