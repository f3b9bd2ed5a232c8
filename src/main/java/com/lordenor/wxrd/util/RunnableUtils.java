/*
 * Runs tasks on one shared cached thread pool. Outside debug builds, exceptions are caught only at
 * the point of submission and are logged rather than reported.
 */
package com.lordenor.wxrd.util;

import com.lordenor.wxrd.App;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RunnableUtils {

    /**
     * Creates threads on demand and reuses idle ones, shared by every caller.
     */
    private static final ExecutorService threadPool = Executors.newCachedThreadPool();

    public static void runSafely(Runnable runnable) {
        if (!App.isDebug()) {
            if (runnable != null) {
                try {
                    runnable.run();
                } catch (Exception e) {
                    Loger.logToLogcatFiltered(e.toString());
                }
            }
        } else if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * 在线程池里执行传入的Runnable对象
     */
    public static void runAsync(Runnable runnable) {
        // Only submission is guarded; exceptions thrown later by runnable on a pool thread are not
        // caught here, and null is ignored.
        runSafely(() -> execute(runnable));
    }

    static void execute(Runnable runnable) {
        if (runnable != null) threadPool.execute(runnable);
    }
}
