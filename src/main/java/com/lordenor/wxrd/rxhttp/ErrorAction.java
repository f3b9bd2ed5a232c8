package com.lordenor.wxrd.rxhttp;

import rx.functions.Action1;

/**
 * Error argument for Observable.subscribe: turns any Throwable into an HttpException and calls
 * call(isNetError, e) on the thread it arrives on.
 */
public abstract class ErrorAction implements Action1<Throwable>, HttpAction {

    @Override
    public final void call(Throwable t) {
        HttpException ex;
        if (t instanceof HttpException) {
            ex = (HttpException) t;
        } else {
            ex = new HttpException(null, t == null ? null : t.getMessage(), 0);
        }
        call(ex.code == -1, ex);
    }

    @Override
    public abstract void call(boolean flag, HttpException e);
}
