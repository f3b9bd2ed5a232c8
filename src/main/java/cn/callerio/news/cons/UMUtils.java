package cn.callerio.news.cons;

import android.content.Context;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.record.EventType;
import com.lordenor.wxrd.record.RecordManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Umeng analytics calls with the app context filled in. Event ids are in UMKeys.
 */
public class UMUtils {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(App.getAppContext(), eventId);
        RecordManager.getInstance().recordEvent(App.getAppContext(), EventType.EVENT_TYPE_A, eventId, null, null);
    }

    /**
     * The value is sent as the event's attribute under the event id.
     */
    public static void onEvent(String eventId, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(eventId, value);
        MobclickAgent.onEvent(App.getAppContext(), eventId, map);
        RecordManager.getInstance().recordEvent(App.getAppContext(), EventType.EVENT_TYPE_A, eventId, value, null);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
