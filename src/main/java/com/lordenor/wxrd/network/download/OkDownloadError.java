/*
 * Error that OkDownloadEnqueueListener.onError receives: a numeric code from the constants below
 * plus an optional message. OkDownloadManager raises DOWNLOAD_URL_OR_FILEPATH_IS_NOT_VALID,
 * OKHTTP_ONRESPONSE_FAIL, OKHTTP_IO_ERROR and ANDROID_MEMORY_SIZE_IS_TOO_LOW. getMessage returns
 * the given message when there is one, otherwise a fixed English text for the code.
 */
package com.lordenor.wxrd.network.download;

public class OkDownloadError {
    public static final int UNKNOWN = 0;
    public static final int CONTEXT_IS_NULL = 1;
    public static final int DOWNLOAD_URL_OR_FILEPATH_IS_NOT_VALID = 2;
    public static final int DOWNLOAD_REQUEST_IS_REPEAT = 3;
    public static final int DOWNLOAD_REQUEST_IS_COMPLETE = 4;
    public static final int OKHTTP_ONRESPONSE_FAIL = 5;
    public static final int OKHTTP_ONFAILURE = 6;
    public static final int OKHTTP_IO_ERROR = 7;
    public static final int ANDROID_MEMORY_SIZE_IS_TOO_LOW = 8;

    private final int code;
    private final String message;

    public OkDownloadError(int code) {
        this(code, null);
    }

    /**
     * message may be null, in which case getMessage falls back to the text for code.
     */
    public OkDownloadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        // A given message wins: new OkDownloadError(5, "Non-Code:404") reports "Non-Code:404", not
        // "response fail".
        if (message != null) {
            return message;
        }
        switch (code) {
            case CONTEXT_IS_NULL:
                return "context is null";
            case DOWNLOAD_URL_OR_FILEPATH_IS_NOT_VALID:
                return "download url or file path is not valid";
            case DOWNLOAD_REQUEST_IS_REPEAT:
                return "download request is repeat";
            case DOWNLOAD_REQUEST_IS_COMPLETE:
                return "download request is complete";
            case OKHTTP_ONRESPONSE_FAIL:
                return "response fail";
            case OKHTTP_ONFAILURE:
                return "request fail";
            case OKHTTP_IO_ERROR:
                return "io error";
            case ANDROID_MEMORY_SIZE_IS_TOO_LOW:
                return "storage is too low";
            // UNKNOWN and any code outside 1 to 8 end up here.
            default:
                return "unknown error";
        }
    }
}
