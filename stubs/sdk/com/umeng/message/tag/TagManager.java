// Stand-in for the Umeng push SDK tag manager: tags are kept on the device and every call answers success.
package com.umeng.message.tag;

import android.os.Handler;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {
    private static final int MAX_TAGS = 1024;

    private final Handler handler;
    private final Set<String> tags = new LinkedHashSet<>();

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public TagManager(Handler handler) {
        this.handler = handler;
    }

    public void addTags(TCallBack callBack, String... add) {
        answer(callBack, true, add);
    }

    public void deleteTags(TCallBack callBack, String... delete) {
        answer(callBack, false, delete);
    }

    /**
     * Umeng sends tags to its servers; here they stay in this set only, and the callback is told
     * success every time.
     */
    private void answer(TCallBack callBack, boolean add, String... given) {
        int remain;
        synchronized (tags) {
            if (add) tags.addAll(Arrays.asList(given));
            else tags.removeAll(Arrays.asList(given));
            remain = MAX_TAGS - tags.size();
        }
        ITagManager.Result result = new ITagManager.Result("ok", null, remain);
        handler.post(() -> callBack.onMessage(true, result));
    }
}
