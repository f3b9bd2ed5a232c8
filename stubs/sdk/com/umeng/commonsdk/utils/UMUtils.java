// Stand-in for the Umeng common SDK utilities: the channel is the one given to UMConfigure.init.
package com.umeng.commonsdk.utils;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class UMUtils {
    public static String getChannel(Context context) {
        return UMConfigure.getChannel();
    }
}
