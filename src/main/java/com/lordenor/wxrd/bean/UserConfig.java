/*
 * Keeps one UserConfig in a static field and persists it as a JSON string in preference slot 156.
 * getConfig returns the held instance when there is one, otherwise parses the stored string, and
 * falls back to a default-built instance when the string is empty or fails to parse. Each check
 * method is true only when its int flag equals 1.
 */
package com.lordenor.wxrd.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.woodys.core.control.preference.preference.PrefernceUtils;

public class UserConfig {
    private static UserConfig mUserConfig;

    public int bind_mobile_pic_open;
    public int withdrawal_check_open;
    public int bind_mobile_sms_type;
    /**
     * 是否显示图形验证码
     */
    public boolean isImgCheck() {
        return bind_mobile_pic_open == 1;
    }

    /**
     * 是否使用安全短信接口
     */
    public boolean isSafeSmsCheck() {
        return bind_mobile_sms_type == 1;
    }

    /**
     * 是否开启提现校验
     */
    public boolean isWithdrawalCheckOpen(){
        return withdrawal_check_open == 1;
    }

    public UserConfig() {
        // Defaults turn the image and withdrawal checks on; bind_mobile_sms_type stays 0, so
        // isSafeSmsCheck starts false.
        bind_mobile_pic_open = 1;
        withdrawal_check_open = 1;
    }

    public static void saveConfig(UserConfig userConfig) {
        if (userConfig == null) {
            PrefernceUtils.setString(156, "");
        } else {
            // Held before the JSON write, so getConfig returns this object even when serialization
            // fails.
            mUserConfig = userConfig;
            RunUtils.runSafely(() -> {
                String json = new Gson().toJson(userConfig);
                PrefernceUtils.setString(156, json);
            });
        }
    }

    public static UserConfig getConfig() {
        if (mUserConfig != null) return mUserConfig;
        String json = PrefernceUtils.getString(156);
        if (TextUtils.isEmpty(json)) return new UserConfig();
        // A parsed result is not stored in mUserConfig, so each call reparses until saveConfig is
        // called with a non-null value.
        UserConfig userConfig = JsonUtils.fromJson(json, UserConfig.class);
        if (userConfig == null) userConfig = new UserConfig();
        return userConfig;
    }
}
