// Stand-in for sunfusheng's GlideImageLoader: loads with the real Glide and reports a url's download percent from the bytes read.
package com.sunfusheng.glideimageview;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sunfusheng.glideimageview.progress.OnGlideImageViewListener;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads through the real Glide and reports progress to a listener kept per url. The first loader
 * built on a Glide instance replaces its GlideUrl loader with one whose stream counts the bytes
 * read. Intermediate percents are posted to the main thread from that stream, and the final 100,
 * or 0 on failure, comes from Glide's request listener.
 */
public class GlideImageLoader {
    private static final Map<String, OnGlideImageViewListener> LISTENERS = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Glide registeredOn;

    private final ImageView imageView;
    private String url;
    private OnGlideImageViewListener listener;

    private GlideImageLoader(ImageView imageView) {
        this.imageView = imageView;
        Glide glide = Glide.get(imageView.getContext());
        synchronized (GlideImageLoader.class) {
            // The replacement is made once per Glide instance, so a new instance gets it again.
            if (registeredOn != glide) {
                glide.getRegistry().replace(GlideUrl.class, InputStream.class, new ProgressLoaderFactory());
                registeredOn = glide;
            }
        }
    }

    // create
    public static GlideImageLoader a(ImageView imageView) {
        return new GlideImageLoader(imageView);
    }

    // setOnGlideImageViewListener
    public void a(String url, OnGlideImageViewListener listener) {
        this.url = url;
        this.listener = listener;
        if (url != null && listener != null) {
            LISTENERS.put(url, listener);
        }
    }

    // requestOptions
    public RequestOptions b(int placeholderResId) {
        return new RequestOptions().placeholder(placeholderResId).error(placeholderResId);
    }

    // requestBuilder
    public RequestBuilder<Drawable> a(Object model, RequestOptions options) {
        return Glide.with(imageView).load(model).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                finish(model, 0, e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                finish(model, 100, null);
                return false;
            }
        });
    }

    private void finish(Object model, int percent, GlideException e) {
        if (listener != null && url != null && url.equals(String.valueOf(model))) {
            LISTENERS.remove(url);
            listener.a(percent, true, e);
        }
    }

    static class ProgressLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ProgressLoader(new HttpGlideUrlLoader());
        }

        @Override
        public void teardown() {
        }
    }

    static class ProgressLoader implements ModelLoader<GlideUrl, InputStream> {
        private final HttpGlideUrlLoader http;

        ProgressLoader(HttpGlideUrlLoader http) {
            this.http = http;
        }

        @Override
        public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
            LoadData<InputStream> data = http.buildLoadData(model, width, height, options);
            return new LoadData<>(data.sourceKey, new ProgressFetcher(data.fetcher, model.toStringUrl()));
        }

        @Override
        public boolean handles(@NonNull GlideUrl model) {
            return true;
        }
    }

    static class ProgressFetcher implements DataFetcher<InputStream> {
        private final DataFetcher<InputStream> fetcher;
        private final String url;

        ProgressFetcher(DataFetcher<InputStream> fetcher, String url) {
            this.fetcher = fetcher;
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            fetcher.loadData(priority, new DataCallback<InputStream>() {
                @Override
                public void onDataReady(@Nullable InputStream data) {
                    callback.onDataReady(data == null ? null : new CountingStream(data, url));
                }

                @Override
                public void onLoadFailed(@NonNull Exception e) {
                    callback.onLoadFailed(e);
                }
            });
        }

        @Override
        public void cleanup() {
            fetcher.cleanup();
        }

        @Override
        public void cancel() {
            fetcher.cancel();
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return fetcher.getDataSource();
        }
    }

    static class CountingStream extends FilterInputStream {
        private final String url;
        private final long total;
        private long read;
        private int lastPercent = -1;

        CountingStream(InputStream in, String url) {
            super(in);
            this.url = url;
            long available = 0;
            try {
                available = in.available();
            } catch (IOException ignored) {
            }
            total = available;
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            if (b >= 0) count(1);
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int n = super.read(buffer, offset, count);
            if (n > 0) count(n);
            return n;
        }

        private void count(int n) {
            read += n;
            final OnGlideImageViewListener listener = LISTENERS.get(url);
            if (listener == null || total <= 0) return;
            // Percent is bytes read against available() at open, capped at 99: 512 of 2048 gives
            // 25, and all 2048 gives 99. A stream that reports 0 available gets no intermediate
            // calls.
            final int percent = (int) Math.min(99, read * 100 / total);
            if (percent != lastPercent) {
                lastPercent = percent;
                MAIN.post(() -> listener.a(percent, false, null));
            }
        }
    }
}
