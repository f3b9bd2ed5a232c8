package com.lordenor.wxrd.share;

import java.util.Map;

/**
 * Answer of a share, by share type.
 */
public interface PlatformActionListener {
    void onComplete(int type, Map<String, Object> result);

    void onError(int type, Throwable t);

    void onCancel(int type);
}
