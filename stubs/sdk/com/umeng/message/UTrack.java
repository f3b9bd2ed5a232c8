// Stand-in for the Umeng push SDK tracker: aliases are kept on the device and answer success.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

public class UTrack {
    private static UTrack instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> aliases = new HashMap<>();

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
    }

    /**
     * Umeng sends the alias to its servers; this stub keeps it in memory under its type, one alias
     * per type, lost with the process.
     */
    void setAlias(String alias, String type, ICallBack callBack) {
        synchronized (aliases) {
            aliases.put(type, alias);
        }
        handler.post(() -> callBack.onMessage(true, "alias " + alias + " set"));
    }

    void deleteAlias(String alias, String type, ICallBack callBack) {
        boolean removed;
        synchronized (aliases) {
            removed = alias != null && alias.equals(aliases.get(type));
            if (removed) aliases.remove(type);
        }
        final boolean ok = removed;
        handler.post(() -> callBack.onMessage(ok, ok ? "alias " + alias + " deleted" : "alias " + alias + " not set"));
    }
}
