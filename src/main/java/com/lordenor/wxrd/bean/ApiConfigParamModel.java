package com.lordenor.wxrd.bean;

import android.support.annotation.Keep;

import com.lordenor.wxrd.util.JsonUtils;

/**
 * Switches from the api_config_param part of the system config, stored under preference key 147.
 */
@Keep
public class ApiConfigParamModel {
    public boolean article_share_prompt_show_every_start;

    /**
     * Never returns null; a missing or unreadable entry yields an object with default values.
     */
    public static ApiConfigParamModel get() {
        ApiConfigParamModel model = null;
        try {
            model = JsonUtils.fromPreference(147, ApiConfigParamModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (model == null) {
            model = new ApiConfigParamModel();
        }
        return model;
    }
}
