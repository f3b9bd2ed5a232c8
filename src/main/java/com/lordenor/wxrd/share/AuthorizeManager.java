/*
 * Keeps one platform wrapper per class and app id in a process-wide singleton. Each wrapper is
 * built by reflection through a public (Context, String) constructor and is given the application
 * context, so the cache holds no activity. setAuthListener hands a listener to the cached
 * WeixinImpl or TencentQQImpl and creates the wrapper first if needed.
 */
package com.lordenor.wxrd.share;

import android.app.Activity;
import android.content.Context;

import com.lordenor.wxrd.share.impl.TencentQQImpl;
import com.lordenor.wxrd.share.impl.WeixinImpl;
import com.lordenor.wxrd.share.listener.AuthListener;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * One WeChat / QQ wrapper per class and app id, made with its (Context, String appId)
 * constructor and shared by every screen.
 */
public class AuthorizeManager {
    private static final AuthorizeManager INSTANCE = new AuthorizeManager();
    private final HashMap<String, Object> instances = new HashMap<>();

    private AuthorizeManager() {
    }

    public static AuthorizeManager get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getInstance(Activity activity, Class<T> clazz, String appId) {
        // Example: WeixinImpl with app id abc gives the key
        // com.lordenor.wxrd.share.impl.WeixinImpl#abc, so different app ids get separate
        // instances.
        String key = clazz.getName() + "#" + appId;
        Object instance = instances.get(key);
        if (instance == null) {
            try {
                // getConstructor finds only public constructors. Any failure, including an
                // exception thrown inside the constructor, becomes an IllegalArgumentException and
                // nothing is cached, so the next call tries again.
                Constructor<T> constructor = clazz.getConstructor(Context.class, String.class);
                instance = constructor.newInstance(activity.getApplicationContext(), appId);
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
            }
            instances.put(key, instance);
        }
        return (T) instance;
    }

    public void setAuthListener(Activity activity, Class<?> clazz, String appId, AuthListener listener) {
        Object instance = getInstance(activity, clazz, appId);
        // A wrapper of any other class is still created and cached but gets no listener.
        if (instance instanceof WeixinImpl) {
            ((WeixinImpl) instance).setAuthListener(listener);
        } else if (instance instanceof TencentQQImpl) {
            ((TencentQQImpl) instance).setAuthListener(listener);
        }
    }
}
