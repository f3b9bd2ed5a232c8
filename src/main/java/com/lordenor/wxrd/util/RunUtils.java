/*
 * Wraps callbacks so that, outside debug builds, exceptions are caught, logged through Loger and
 * then either handed to a caller-supplied handler or reported through ExceptionUtils. In debug
 * builds nothing is caught, so failures reach the caller and stop at the source. runTask also
 * returns the callback's value. runInBackground runs work on the RxJava io scheduler and delivers
 * completion or errors on the Android main thread.
 */
package com.lordenor.wxrd.util;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.listener.RtnTask;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RunUtils {

    /**
     * 执行任务
     *
     * @param runnable 执行的代码块
     */
    public static <T> T runTask(RtnTask<T> runnable) {
        // Passing a null handler means a failure is reported through ExceptionUtils and null is
        // returned.
        return runTask(runnable, null);
    }

    /**
     * 任务主体与错误处理
     *
     * @param runnable      任务主体
     * @param errorHandling 错误处理
     */
    @SuppressWarnings("unchecked")
    public static <T> T runTask(RtnTask<T> runnable, Runnable errorHandling) {
        // Stays null when runnable is null or throws, so either case yields null to the caller.
        Object result = null;
        if (!App.isDebug()) {
            if (runnable != null) {
                try {
                    result = runnable.run();
                } catch (Exception e) {
                    Loger.logToLogcatFiltered(e.toString());
                    // A supplied handler replaces the report; the exception is logged in both
                    // paths.
                    if (errorHandling != null) errorHandling.run();
                    else ExceptionUtils.reportInfo(e.toString());
                }
            }
        } else if (runnable != null) result = runnable.run();
        // Unchecked cast, so null passes for any T, but a caller unboxing a primitive result would
        // get a NullPointerException.
        return (T) result;
    }

    /**
     * Same guarding as runTask without a result: a non-debug failure is both logged and reported.
     */
    public static void runSafely(Runnable runnable) {
        if (!App.isDebug()) {
            if (runnable != null) {
                try {
                    runnable.run();
                } catch (Exception e) {
                    Loger.logToLogcatFiltered(e.toString());
                    ExceptionUtils.reportInfo(e.toString());
                }
            }
        } else if (runnable != null) runnable.run();
    }

    public static void runSafely(Runnable runnable, Runnable errorHandling) {
        if (!App.isDebug()) {
            if (runnable != null) {
                try {
                    runnable.run();
                } catch (Exception e) {
                    Loger.logToLogcatFiltered(e.toString());
                    if (errorHandling != null) errorHandling.run();
                    else ExceptionUtils.reportInfo(e.toString());
                }
            }
        } else if (runnable != null) runnable.run();
    }

    /**
     * Tolerates null so it can serve directly as the onError callback below.
     */
    public static void printStackTrace(Throwable throwable) {
        if (throwable != null) throwable.printStackTrace();
    }

    /**
     * 异步执行传入的Runnable
     */
    public static void runInBackground(Runnable runToAttach) {
        // Emits no items, only completion. observeOn puts the empty onNext and the error printer
        // on the main thread, while runToAttach itself runs on an io thread.
        Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            runToAttach.run();
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                }, RunUtils::printStackTrace);
    }

}
