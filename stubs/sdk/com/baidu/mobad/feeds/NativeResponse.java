// Stand-in for the Baidu ads SDK native ad item; the stand-in never makes one (there are no ads).
package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.List;

public interface NativeResponse {
    String getTitle();

    String getImageUrl();

    String getIconUrl();

    List<String> getMultiPicUrls();

    int getMainPicWidth();

    int getMainPicHeight();

    boolean isDownloadApp();

    boolean isAdAvailable(Context context);
}
