/*
 * Adapts an RxJava Subscriber to NetStatusSubscriberListener. Results go straight to the listener.
 * An optional NetStatusHandler shows progress on start, hides it on completion, and on error shows
 * a dialog that offers a retry. A refresh skips both the progress dialog and the error dialog.
 */
package com.lordenor.wxrd.rxhttp.helper;

import com.lordenor.wxrd.rxhttp.HttpException;

import rx.Subscriber;

/**
 * Passes results to its listener and shows progress and failures through the handler.
 */
public class NetStatusSubscriber<T> extends Subscriber<T> {
    private final NetStatusSubscriberListener<T> listener;
    private final NetStatusHandler handler;
    private final boolean isRefresh;

    public NetStatusSubscriber(NetStatusSubscriberListener<T> listener, NetStatusHandler handler, boolean isRefresh) {
        this.listener = listener;
        this.handler = handler;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onStart() {
        if (handler != null && !isRefresh) {
            handler.showProgress();
        }
    }

    @Override
    public void onCompleted() {
        if (handler != null) {
            handler.hideProgress();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Any other Throwable is wrapped with code 0. So code -1 reaches the handler only when the
        // source itself raised an HttpException with that code.
        HttpException ex = e instanceof HttpException ? (HttpException) e : new HttpException(null, e.getMessage(), 0);
        if (handler != null) {
            // The dialog's retry button calls listener.onRefresh, so the listener decides how to
            // repeat the request. The listener is notified even when there is no handler.
            handler.showError(ex, isRefresh, listener::onRefresh);
        }
        listener.onError(ex);
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }
}
