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
                return observable.d(Schedulers.e())
                        .a(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> io_main2() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(io.reactivex.Observable<T> upstream) {
                return upstream
                        .c(io.reactivex.schedulers.Schedulers.b())
                        .f(io.reactivex.schedulers.Schedulers.b())
                        .a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());//回调数据在UI线程 回调onNext onError等方法
            }
        };
    }

    public static <T> Observable.Transformer<RESTResult<T>, T> handleResult() {

        return new Observable.Transformer<RESTResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<RESTResult<T>> observable) {
                return observable.n(new Func1<RESTResult, Observable>() {
                    @Override
                    public Observable call(RESTResult result) {
                        if (result.success) {
                            return createData(result.items);
                        } else {
                            return Observable.a(new ServerException(result.message));
                        }
                    }
                });
            }
        };
    }

    static <T> Observable<T> createData(final T data) {

        return Observable.a(new Observable.OnSubscribe<T>() {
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
