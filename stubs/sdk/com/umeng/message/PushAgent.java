// Stand-in for the Umeng push SDK: registration, alias and switch calls answer success, no message is ever delivered.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.tag.TagManager;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TagManager tagManager;
    private String deviceToken;
    private boolean enabled = true;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        tagManager = new TagManager(handler);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Umeng gets the device token from its push servers; here it is a random UUID, kept only for
     * this object's life, and success is always posted.
     */
    public void register(final IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        final String token = deviceToken;
        handler.post(() -> callback.onSuccess(token));
    }

    public void onAppStart() {
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        handler.post(callback::onSuccess);
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        handler.post(callback::onSuccess);
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        UTrack.getInstance(context).setAlias(alias, type, callBack);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        UTrack.getInstance(context).deleteAlias(alias, type, callBack);
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    /**
     * These setters have empty bodies here, whereas Umeng applies them to the notifications it
     * shows.
     */
    public void setPushCheck(boolean check) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationPlayLights(int mode) {
    }

    public void setNotificationPlayVibrate(int mode) {
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setNotificaitonOnForeground(boolean show) {
    }
}
