package com.lordenor.wxrd.rxhttp;

/**
 * Failure of a request. code tells the kind: -1 no network, 0 transport failure, 1 empty body,
 * 3 body not JSON, 4 server answered success=false, 5 no items. messageCode is the server's
 * error_code.
 */
public class HttpException extends Exception {
    public String result;
    public String message;
    public int code;
    public int messageCode;

    public HttpException(String result, String message, int code) {
        this(result, message, code, 0);
    }

    public HttpException(String result, String message, int code, int messageCode) {
        super(message);
        this.result = result;
        this.message = message;
        this.code = code;
        this.messageCode = messageCode;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
