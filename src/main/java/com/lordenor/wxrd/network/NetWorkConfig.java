package com.lordenor.wxrd.network;

import android.text.TextUtils;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.util.EncryptUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.woodys.core.control.preference.preference.PreferenceManager;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.io.File;

/**
 * Links of the app's own web pages and the local cache file of an image. Web pages are on the
 * web_url setting (preference 120), share links on share_url (63, 121); both fall back to
 * server_url (48).
 */
public class NetWorkConfig {
    private static final int WEB_URL = 120;
    private static final int SHARE_URL = 121;
    private static final int SHARE_HOST = 63;
    private static final String DEFAULT_WEB_HOST = "http://news.example";

    /**
     * The file the image loader keeps for this url (or key).
     */
    public static File getCacheFile(String key) {
        File dir = PreferenceManager.cacheDir != null ? PreferenceManager.cacheDir : App.getAppContext().getCacheDir();
        return new File(dir, new Md5FileNameGenerator().generate(key == null ? "" : key));
    }

    /**
     * Web page of the current user: the path on the web host with the uid.
     */
    public static String buildUidUrl(String path) {
        return appendQuery(getWebUrl(path), "uid=" + nullToEmpty(App.getUid()));
    }

    /**
     * Like buildUidUrl, signed with a token so the page can take the user as logged in.
     */
    public static String getLoginUrl(String path) {
        String uid = nullToEmpty(App.getUid());
        return appendQuery(getWebUrl(path), "uid=" + uid + "&token=" + EncryptUtils.encrypt("uid=" + uid));
    }

    public static String buildKandianUrl(String path) {
        return getWebUrl(path);
    }

    public static String buildWebUrl(String path) {
        return getWebUrl(path);
    }

    public static String getUrl(String path) {
        return buildUidUrl(path);
    }

    public static String buildAlipayWithdrawUrl() {
        return buildUidUrl("/exchange/record");
    }

    /**
     * Share link of an article.
     */
    public static String buildSearchUrl(String articleId, String signature) {
        return getShareHost() + "/article/share?id=" + nullToEmpty(articleId) + "&signature=" + nullToEmpty(signature);
    }

    private static String getWebUrl(String path) {
        if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
            return path;
        }
        return NetUtils.joinPath(getWebHost(), path);
    }

    private static String getWebHost() {
        String host = PrefernceUtils.getString(WEB_URL);
        if (TextUtils.isEmpty(host)) {
            host = PrefernceUtils.getString(NetUtils.SERVER_URL);
        }
        return NetUtils.trimSlash(TextUtils.isEmpty(host) ? DEFAULT_WEB_HOST : host);
    }

    private static String getShareHost() {
        String host = PrefernceUtils.getString(SHARE_HOST);
        if (TextUtils.isEmpty(host)) {
            host = PrefernceUtils.getString(SHARE_URL);
        }
        if (TextUtils.isEmpty(host)) {
            host = PrefernceUtils.getString(NetUtils.SERVER_URL);
        }
        return NetUtils.trimSlash(TextUtils.isEmpty(host) ? DEFAULT_WEB_HOST : host);
    }

    private static String appendQuery(String url, String query) {
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
