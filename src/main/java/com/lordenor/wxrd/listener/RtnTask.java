package com.lordenor.wxrd.listener;

/**
 * A task that returns a value.
 */
public interface RtnTask<T> {
    T run();
}
