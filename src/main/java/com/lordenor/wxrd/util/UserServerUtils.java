/*
 * Registers the device with the server the first time a user id is needed and tells waiting
 * listeners how it went. initUser reads the stored uid from preference key 2; if it is empty it
 * calls the register_user endpoint and leaves the reply to onRegisterSuccess or onRegisterError,
 * otherwise it reports success to the listeners at once. All three paths notify the same static
 * listener list, so a listener must be added with addInitListener before initUser runs to hear the
 * result.
 */
package com.lordenor.wxrd.util;

import android.os.Build;
import android.text.TextUtils;

import cn.callerio.news.utils.SP2Util;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.listener.OnInitListener;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.util.ArrayList;
import java.util.Map;

public class UserServerUtils {

    /**
     * Listeners are never removed after being notified, so a registered listener hears every later
     * initUser outcome until clearInitListeners is called.
     */
    private static final ArrayList<OnInitListener> initListeners = new ArrayList<OnInitListener>();
    public static boolean initialized;

    public static void initUser() {

        String uid = PrefernceUtils.getString(2);
        Loger.logDebug("初始化uid:" + uid);
        if (TextUtils.isEmpty(uid)) {
            String deviceId = App.getDid();
            String ad = DeviceUtils.getMacAddress();
            // Screen size is sent truncated to whole pixels, so a width of 1080.7 and a height of
            // 1920.0 become "1080x1920".
            String sr = (int) App.sWidth + "x" + (int) App.sHeight;
            Logcat.e("请求uid注册");
            // The trailing arguments go to register_user in this order: device id, MAC address,
            // screen size, brand.
            RxHttp.call("register_user", o -> UserServerUtils.onRegisterSuccess(o), (z, e) -> UserServerUtils.onRegisterError(z, e), deviceId, ad, sr, Build.BRAND);
        } else {
            // 已有 uid，直接通知监听器
            if (!initListeners.isEmpty()) {
                Loger.logDebug("Uid:" + uid);
                for (OnInitListener initListener : initListeners) {
                    initListener.onSuccess();
                }
            }
        }
    }

    static void onRegisterSuccess(HttpResponse response) {
        Logcat.e("请求uid注册");
        Map params = response.params;
        // A reply with a missing or empty uid counts as failure, and listeners then get
        // onError(null) rather than the "Net error" message.
        String uid = (String) params.get("uid");
        String deviceId = (String) params.get("device_id");
        String installId = (String) params.get("install_id");
        Logcat.e("记录uid:" + uid + " deviceId:" + deviceId + " installId:" + installId);
        if (!TextUtils.isEmpty(uid)) {
            // The uid goes both to the database config and to preference key 2; the preference
            // copy is what initUser checks next time, so once it is stored no new registration is
            // requested.
            DbHelper.updateConfigAsync("uid", uid);
            PrefernceUtils.setString(2, uid);
            PrefernceUtils.setString(60, deviceId);
            // 保存token
            String token = (String) params.get("token");
            String tokenId = (String) params.get("token_id");
            SP2Util.putString("USER_TOKEN", token);
            SP2Util.putString("USER_TOKEN_ID", tokenId);
            Logcat.e("token:" + token);
            Logcat.e("token_id:" + tokenId);
            // 收集器 开始收集
            ServerUtils.collectStart();
            // 更新我的订阅源
            ServerUtils.updateMySubscribe(null);

            if (!initListeners.isEmpty()) {
                for (OnInitListener initListener : initListeners) {
                    initListener.onSuccess();
                }
            }
        } else {
            if (!initListeners.isEmpty()) {
                for (OnInitListener initListener : initListeners) {
                    initListener.onError(null);
                }
            }
        }
    }

    static void onRegisterError(boolean z, HttpException e) {
        Logcat.e("请求uid失败:" + App.getUid());
        // Only when z is true is the failure reported through ExceptionUtils; listeners are told
        // "Net error" either way.
        if (z) {
            ExceptionUtils.reportError("同步用户id失败:" + (e == null ? "No message" : e.getMessage()), "同步用户id失败");
        }

        if (!initListeners.isEmpty()) {
            for (OnInitListener initListener : initListeners) {
                initListener.onError("Net error");
            }
        }
    }

    /**
     * Null listeners are ignored, but the same listener added twice is notified twice.
     */
    public static void addInitListener(OnInitListener listener) {
        if (listener != null) {
            initListeners.add(listener);
        }
    }


    public static void clearInitListeners() {
        if (initListeners != null) {
            initListeners.clear();
        }
    }
}
