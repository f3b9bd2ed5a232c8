/*
 * Callback that receives one result of type T through run.
 */
package com.lordenor.wxrd.listener;

public interface RunTaskListener<T> {
    void run(T result);
}
