/*
 * Process-wide downloader that runs each url as a Task on a thread pool. Each Task streams the
 * response body into the target file with OkHttp, and every listener call is posted to the main
 * looper. The shared state is the tasks map, keyed by url and guarded by its own monitor: enqueue
 * adds or reuses an entry, while cancel and finish remove it. A running Task learns of pause and
 * cancel only through its volatile flags, which the copy loop checks after each buffer read.
 * Resuming depends on the length of the partial file, which is sent as an HTTP Range header.
 */
package com.lordenor.wxrd.network.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Single-thread-per-file downloader. Enqueueing a url that is downloading pauses it; enqueueing
 * it again resumes where the file stopped. A cancelled download keeps its partial file, so a new
 * request for the same file resumes too. Listeners are called on the main thread.
 */
public class OkDownloadManager {
    /**
     * Free space the target directory needs before a new task starts: 100 * 1024 * 1024 =
     * 104,857,600 bytes.
     */
    private static final long MIN_FREE_BYTES = 100L * 1024 * 1024;
    private static OkDownloadManager instance;

    /**
     * Keeps the application context when there is one, so the singleton holds no Activity.
     */
    private final Context context;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * A cached pool makes threads as needed, so each running task has its own thread and downloads
     * run side by side.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Every listener callback is posted here, so it runs on the main thread in the order it was
     * posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Active tasks by url; every read and write happens inside synchronized (tasks).
     */
    private final HashMap<String, Task> tasks = new HashMap<>();

    private OkDownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static synchronized OkDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new OkDownloadManager(context);
        }
        return instance;
    }

    public void enqueue(OkDownloadRequest request, OkDownloadEnqueueListener listener) {
        // A null request or an empty url or path fails at once, and no task is made.
        if (request == null || TextUtils.isEmpty(request.getUrl()) || TextUtils.isEmpty(request.getFilePath())) {
            error(listener, new OkDownloadError(OkDownloadError.DOWNLOAD_URL_OR_FILEPATH_IS_NOT_VALID));
            return;
        }
        synchronized (tasks) {
            Task task = tasks.get(request.getUrl());
            if (task != null) {
                // A url that is still downloading only gets its pause flag set; the copy loop sees
                // it after its next read and posts onPause.
                if (task.request.status == OkDownloadRequest.STATUS_DOWNLOADING) {
                    task.pause();
                    return;
                }
                // A paused task is rerun with the new request and listener; this path skips the
                // free-space check and posts onRestart instead of onStart.
                task.listener = listener;
                task.request = request;
                request.status = OkDownloadRequest.STATUS_DOWNLOADING;
                post(listener::onRestart);
                executor.execute(task);
                return;
            }
        }
        File file = new File(request.getFilePath());
        File dir = file.getParentFile();
        // Parent directories are made before the space check, so StatFs measures a real directory
        // instead of failing, which freeBytes would treat as unlimited space.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // A path with no parent is measured on the app's files directory.
        if (freeBytes(dir != null ? dir : context.getFilesDir()) < MIN_FREE_BYTES) {
            error(listener, new OkDownloadError(OkDownloadError.ANDROID_MEMORY_SIZE_IS_TOO_LOW));
            return;
        }
        Task task = new Task(request, listener);
        synchronized (tasks) {
            tasks.put(request.getUrl(), task);
        }
        // Status is set before the task starts, so a repeated enqueue sees DOWNLOADING and pauses
        // rather than starting a second thread.
        request.status = OkDownloadRequest.STATUS_DOWNLOADING;
        post(() -> listener.onStart(request.getId()));
        executor.execute(task);
    }

    /**
     * Removes the task so that a later enqueue builds a fresh Task, which resumes from whatever
     * the file holds. The running thread stops after its next read and posts nothing itself;
     * onCancel comes from here, and only to the listener passed in.
     */
    public void cancel(OkDownloadRequest request, OkDownloadEnqueueListener listener) {
        if (request == null) {
            return;
        }
        Task task;
        synchronized (tasks) {
            task = tasks.remove(request.getUrl());
        }
        // The caller's request is marked stopped even when no task was found.
        request.status = OkDownloadRequest.STATUS_STOPPED;
        if (task != null) {
            task.cancelled = true;
            task.request.status = OkDownloadRequest.STATUS_STOPPED;
        }
        if (listener != null) {
            post(listener::onCancel);
        }
    }

    /**
     * Available bytes on the filesystem that holds dir; if StatFs throws, Long.MAX_VALUE lets the
     * check pass.
     */
    private static long freeBytes(File dir) {
        try {
            StatFs stat = new StatFs(dir.getAbsolutePath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * With a null listener the error is dropped.
     */
    private void error(OkDownloadEnqueueListener listener, OkDownloadError error) {
        if (listener != null) {
            post(() -> listener.onError(error));
        }
    }

    /**
     * Runnable for one url. enqueue swaps request and listener when it reruns a paused task, so
     * run reads them fresh on each start.
     */
    private class Task implements Runnable {
        OkDownloadRequest request;
        OkDownloadEnqueueListener listener;
        volatile boolean paused;
        volatile boolean cancelled;

        Task(OkDownloadRequest request, OkDownloadEnqueueListener listener) {
            this.request = request;
            this.listener = listener;
        }

        void pause() {
            paused = true;
        }

        @Override
        public void run() {
            // Clears the pause from an earlier run, so a resumed task does not stop at its first
            // buffer.
            paused = false;
            File file = new File(request.getFilePath());
            // The bytes already on disk are the resume point: a 4,000-byte partial file sends
            // "Range: bytes=4000-".
            long start = file.exists() ? file.length() : 0;
            Response response = null;
            try {
                Request.Builder builder = new Request.Builder().url(request.getUrl());
                if (start > 0) {
                    builder.header("Range", "bytes=" + start + "-");
                }
                response = client.newCall(builder.build()).execute();
                if (response.code() == 416 && ("bytes */" + start).equals(response.header("Content-Range"))) {
                    finish(null);
                    return;
                }
                if (!response.isSuccessful()) {
                    finish(new OkDownloadError(OkDownloadError.OKHTTP_ONRESPONSE_FAIL, "Non-Code:" + response.code()));
                    return;
                }
                // A 200 instead of a 206 means the server ignored the Range and is sending the
                // whole file, so writing starts again at 0.
                if (response.code() != 206) {
                    start = 0;
                }
                ResponseBody body = response.body();
                // total is -1 when the length is unknown. Otherwise start 4,000 and contentLength
                // 6,000 give a total of 10,000.
                long total = body.contentLength() < 0 ? -1 : start + body.contentLength();
                InputStream in = body.byteStream();
                RandomAccessFile out = new RandomAccessFile(file, "rw");
                try {
                    // setLength(start) cuts off anything past the resume point, and empties the
                    // file when a 200 has reset start to 0.
                    out.setLength(start);
                    out.seek(start);
                    byte[] buffer = new byte[8192];
                    long current = start;
                    int lastPercent = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // A cancel returns without any callback, because cancel has already posted
                        // onCancel.
                        if (cancelled) {
                            return;
                        }
                        // A pause stops after the read but before the write, so the next run
                        // requests that buffer again from the file length. The task stays in
                        // tasks, so the next enqueue of this url reruns it.
                        if (paused) {
                            request.status = OkDownloadRequest.STATUS_PAUSED;
                            // Copies listener to a local, so the posted call goes to the current
                            // listener even if enqueue replaces it later.
                            OkDownloadEnqueueListener l = listener;
                            post(l::onPause);
                            return;
                        }
                        out.write(buffer, 0, read);
                        current += read;
                        // current 2,500 of total 10,000 gives 25. onProgress is posted only when
                        // the whole percent changes, and it stays 0 while total is unknown.
                        int percent = total > 0 ? (int) (current * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            final long cached = current;
                            final long size = total;
                            OkDownloadEnqueueListener l = listener;
                            post(() -> l.onProgress(percent, cached, size));
                        }
                    }
                } finally {
                    out.close();
                }
                // Runs when the stream ends: the status becomes stopped and onFinish is posted.
                finish(null);
            } catch (IOException e) {
                // After a cancel, the IOException is not reported.
                if (!cancelled) {
                    finish(new OkDownloadError(OkDownloadError.OKHTTP_IO_ERROR, e.getMessage()));
                }
            } catch (IllegalArgumentException e) {
                // OkHttp's Request.Builder.url throws IllegalArgumentException for a malformed
                // url, which is reported here as an invalid url.
                finish(new OkDownloadError(OkDownloadError.DOWNLOAD_URL_OR_FILEPATH_IS_NOT_VALID));
            } finally {
                // Closing the response releases the connection on every path, including the early
                // returns.
                if (response != null) {
                    response.close();
                }
            }
        }

        /**
         * Ends the task: removes it from tasks so the url can be enqueued again, marks the request
         * stopped, and posts onFinish when error is null or onError otherwise.
         */
        private void finish(OkDownloadError error) {
            synchronized (tasks) {
                tasks.remove(request.getUrl());
            }
            request.status = OkDownloadRequest.STATUS_STOPPED;
            OkDownloadEnqueueListener l = listener;
            if (error == null) {
                post(l::onFinish);
            } else {
                post(() -> l.onError(error));
            }
        }
    }
}
