/*
 * Supplies reusable stream transformers. io_main and io_main2 move work to an IO thread and
 * deliver results on the Android main thread, for RxJava 1 and RxJava 2 respectively. handleResult
 * turns a RESTResult envelope into either its items or a ServerException, using createData to emit
 * the payload.
 */
package cn.callerio.news.net;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxSchedulers {

    public static <T> Observable.Transformer<T, T> io_main() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * The RxJava 2 variant also moves disposal onto the IO scheduler, so upstream teardown does
     * not run on the main thread when the subscriber cancels there.
     */
    public static <T> ObservableTransformer<T, T> io_main2() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(io.reactivex.Observable<T> upstream) {
                return upstream
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());//回调数据在UI线程 回调onNext onError等方法
            }
        };
    }

    /**
     * A successful result emits result.items once and then completes. Otherwise the stream fails
     * with a ServerException carrying result.message, so subscribers see only the payload or an
     * error.
     */
    public static <T> Observable.Transformer<RESTResult<T>, T> handleResult() {

        return new Observable.Transformer<RESTResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<RESTResult<T>> observable) {
                return observable.flatMap(new Func1<RESTResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(RESTResult<T> result) {
                        if (result.success) {
                            return createData(result.items);
                        } else {
                            return Observable.error(new ServerException(result.message));
                        }
                    }
                });
            }
        };
    }

    /**
     * Emits data exactly once and completes, even when data is null. If the subscriber's onNext
     * throws, the exception is handed to that same subscriber's onError.
     */
    static <T> Observable<T> createData(final T data) {

        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
