/*
 * Subscriber that passes each RxJava event to an action supplied through a constructor. The
 * defaults do nothing for values and completion, and print the stack trace for errors. Each
 * callback runs inside its own try/catch, so an exception thrown by an action is printed and
 * swallowed instead of reaching the stream.
 */
package cn.callerio.news.net;

import android.support.annotation.NonNull;

import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;

public class RxActionSubscriber<T> extends Subscriber<T> {

    private Action1<? super T> onNext = new Action1<T>() {
        @Override
        public void call(T t) {

        }
    };

    private Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable t) {
            t.printStackTrace();
        }
    };

    private Action0 onCompleted = new Action0() {
        @Override
        public void call() {

        }
    };

    /**
     * Uses all three defaults, so values are ignored and only errors are printed.
     */
    public RxActionSubscriber() {

    }

    public RxActionSubscriber(@NonNull Action1<? super T> onNext) {
        this.onNext = onNext;
    }

    public RxActionSubscriber(@NonNull Action1<? super T> onNext, @NonNull Action1<Throwable> onError) {
        this.onNext = onNext;
        this.onError = onError;
    }

    public RxActionSubscriber(@NonNull Action1<? super T> onNext, @NonNull Action1<Throwable> onError, @NonNull Action0 onCompleted) {
        this.onNext = onNext;
        this.onError = onError;
        this.onCompleted = onCompleted;
    }

    @Override
    public void onNext(T t) {
        try {
            onNext.call(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            onError.call(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCompleted() {
        try {
            onCompleted.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
