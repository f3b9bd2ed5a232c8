/*
 * Url and file path are set through Builder and fixed from then on. The status field is written by
 * OkDownloadManager and read by callers through getStatus. It is volatile because download threads
 * change it while other threads read it.
 */
package com.lordenor.wxrd.network.download;

/**
 * One download: url and target file. getStatus: 0 downloading, 1 paused, 2 stopped (finished,
 * failed or cancelled); -1 before it is enqueued.
 */
public class OkDownloadRequest {
    public static final int STATUS_NONE = -1;
    public static final int STATUS_DOWNLOADING = 0;
    public static final int STATUS_PAUSED = 1;
    public static final int STATUS_STOPPED = 2;

    private final String url;
    private final String filePath;
    private final int id;
    /**
     * Package-private, so only code in this package, such as OkDownloadManager, sets it.
     */
    volatile int status = STATUS_NONE;

    private OkDownloadRequest(Builder builder) {
        this.url = builder.url;
        this.filePath = builder.filePath;
        // The id is the url's hashCode, or 0 with no url; it is the value onStart receives.
        this.id = url == null ? 0 : url.hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public static class Builder {
        private String url;
        private String filePath;

        public Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /**
         * Same as filePath.
         */
        public Builder destination(String filePath) {
            return filePath(filePath);
        }

        public OkDownloadRequest build() {
            return new OkDownloadRequest(this);
        }
    }
}
