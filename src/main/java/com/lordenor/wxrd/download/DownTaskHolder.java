package com.lordenor.wxrd.download;

/**
 * Keeps the DownInfo of one download task.
 */
public class DownTaskHolder {
    private final DownInfo downInfo;

    public DownTaskHolder(DownInfo downInfo) {
        this.downInfo = downInfo;
    }

    public DownInfo getDownInfo() {
        return downInfo;
    }
}
