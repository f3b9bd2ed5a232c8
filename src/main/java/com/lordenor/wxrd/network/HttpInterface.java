/*
 * Transport contract that HttpManager sends through: config-driven sends with params and files,
 * sends to a plain listener, tagged requests whose tag is the key cancel takes, and file
 * downloads.
 */
package com.lordenor.wxrd.network;

import android.util.Pair;

import com.lordenor.wxrd.bean.error.NetMethod;
import com.woodys.core.control.preference.config.NetConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * Transport used by HttpManager.
 */
public interface HttpInterface {

    void send(NetConfig netConfig, HttpManager.ResponseParamsListener listener, Object[] params, File[] files);

    void sendWithListener(NetConfig netConfig, HttpManager.ResponseListener listener, Object... params);

    /**
     * method takes one of the values that NetMethod.Method marks; params are name/value pairs.
     */
    void request(String tag, String url, @NetMethod.Method String method, ArrayList<Pair<String, String>> params,
                 HttpManager.ResponseResultListener listener);

    void cancel(String tag);

    void download(String url, File dest, HttpManager.ResponseParamsListener listener);
}
