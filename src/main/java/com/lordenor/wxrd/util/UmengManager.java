/*
 * Binds the Umeng push alias and tags to this install. updateAlias reads preference key 0 and
 * either registers or deletes an alias of type PRIVATE. That alias is the signed-in user's uid or,
 * when there is none, App.getDid(), while onLogout deletes the uid alias only. The enable, disable
 * and tag calls go straight to PushAgent. Callbacks at most write a log line, so no result reaches
 * callers.
 */
package com.lordenor.wxrd.util;

import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.lordenor.wxrd.App;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PrefernceUtils;

public class UmengManager {
    private static final String TAG = "UmengManager";
    /**
     * Alias type names; only index 0, PRIVATE, is read in this class.
     */
    private static String[] PLATFORMS = new String[]{"PRIVATE", "SINA_WEIBO", "BAIDU", "KAIXIN", "QQ", "RENREN", "TENCENT_WEIBO", "WEIXIN"};

    /**
     * The holder class is initialised on the first call, so the JVM's class-loading rules create
     * the single instance lazily and once.
     */
    public static UmengManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final UmengManager INSTANCE = new UmengManager();
    }


    /**
     * Preference key 0 (the settings switch, stored inverted: true means push off) decides the action. addAlias and removeAlias each
     * recheck the same key, so calling them directly against the stored preference does nothing.
     */
    public void updateAlias() {
        if (!PrefernceUtils.getBoolean(0)) {
            getInstance().addAlias();
        } else {
            getInstance().removeAlias();
        }
    }

    public void addAlias() {
        if (!PrefernceUtils.getBoolean(0)) {
            String alias = null;
            // removeAlias picks the alias the same way, so for the same user state both methods
            // act on the same alias.
            if (App.getUser() != null && !TextUtils.isEmpty(App.getUser().uid)) {
                alias = App.getUser().uid;
            } else {
                alias = App.getDid();
            }
            Logcat.tag(TAG).log("Alias id %S", alias);

            // 别名类型: PRIVATE
            PushAgent.getInstance(App.getAppContext()).setAlias(alias, PLATFORMS[0], new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                    // The success flag is passed on, but the log line records only the message
                    // string.
                    logAddAliasResult(b, s);
                }
            });
        }
    }

    static void logAddAliasResult(boolean b, String s) {
        Logcat.tag(TAG).log("add Alias--> %s", s);
    }

    public void removeAlias() {
        // Runs only when key 0 is true, the opposite condition to addAlias.
        if (PrefernceUtils.getBoolean(0)) {
            String alias = null;
            if (App.getUser() != null && !TextUtils.isEmpty(App.getUser().uid)) {
                alias = App.getUser().uid;
            } else {
                alias = App.getDid();
            }
            // 别名类型: PRIVATE
            try {
                Logcat.tag(TAG).log("Alias id %S", alias);
                // Exceptions thrown by the deleteAlias call itself are logged instead of
                // propagating; failures reported later arrive only in the callback.
                PushAgent.getInstance(App.getAppContext()).deleteAlias(alias, PLATFORMS[0], new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        logRemoveAliasResult(b, s);
                    }
                });
            } catch (Exception e) {
                Logcat.tag(TAG).logError(e, "removeAlias --> false");
            }
        }
    }

    static void logRemoveAliasResult(boolean b, String s) {
        Logcat.tag(TAG).log("removeAlias -->  " + s);
    }

    /**
     * Deletes the signed-in user's uid alias whatever preference key 0 holds, so a logged-out
     * device gets no more pushes meant for that user.
     */
    public void onLogout() {
        // Reads App.getUser(), so it must run before the user is cleared. There is no device-id
        // fallback, and with no uid nothing is deleted.
        if (App.getUser() != null && !TextUtils.isEmpty(App.getUser().uid)) {
            PushAgent.getInstance(App.getAppContext()).deleteAlias(App.getUser().uid, PLATFORMS[0], new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                    logRemoveAliasResult(b, s);
                }
            });
        }
    }

    /**
     * 打开友盟推送
     */
    public void enablePush() {
        // Asynchronous; the outcome is only logged, and neither preference key 0 nor the alias
        // changes here.
        PushAgent.getInstance(App.getAppContext()).enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Logcat.tag(TAG).log("enablePush onSuccess");
            }

            @Override
            public void onFailure(String s, String s1) {
                Logcat.tag(TAG).log("enablePush onFailure %s %s ", s, s1);
            }
        });
    }

    /**
     * 关闭友盟推送
     */
    public void disablePush() {
        PushAgent.getInstance(App.getAppContext()).disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Logcat.tag(TAG).log("disablePush onSuccess");
            }

            @Override
            public void onFailure(String s, String s1) {
                Logcat.tag(TAG).log("disablePush onFailure %s %s ", s, s1);
            }
        });
    }

    public void deleteTags2(String... tags) {
        // Logs whether deletion succeeded; the result object is not read.
        PushAgent.getInstance(App.getAppContext()).getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                Log.i(TAG, "isSuccess:" + isSuccess);
                if (isSuccess) {
                    Log.i(TAG, "deletTag was set successfully.");
                }
            }
        }, tags);
    }

    public void addTags2(String... tags) {
        // The callback is empty, so success or failure of adding tags goes unobserved.
        PushAgent.getInstance(App.getAppContext()).getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(final boolean isSuccess, final ITagManager.Result result) {
            }
        }, tags);
    }

}
