/*
 * Receives the outcome of a request; NetStatusSubscriber calls onRefresh from its failure dialog's
 * retry button.
 */
package com.lordenor.wxrd.rxhttp.helper;

import com.lordenor.wxrd.rxhttp.HttpException;

public interface NetStatusSubscriberListener<T> {
    void onError(HttpException ex);

    void onNext(T object);

    /**
     * Asked to repeat the request.
     */
    void onRefresh();
}
