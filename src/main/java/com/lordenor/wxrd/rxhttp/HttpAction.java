package com.lordenor.wxrd.rxhttp;

/**
 * Failure callback of a request.
 */
public interface HttpAction {
    void call(boolean flag, HttpException e);
}
