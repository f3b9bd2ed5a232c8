// Stand-in for the woodys core library: names a downloaded apk after its url.
package com.woodys.core.control.util;

import android.net.Uri;
import android.text.TextUtils;

public class ApkController {

    /** The last path segment without ".apk", e.g. "http://h/x/reader-2.1.apk?c=1" gives "reader-2.1". */
    public static String getApkName(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            return url;
        }
        return name.toLowerCase().endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
    }
}
