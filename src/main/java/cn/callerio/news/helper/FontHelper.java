/*
 * Stores the reader's font choice as an index under preference key 10 and maps it to a size in
 * Constans.TEXT_SIZES. setFontSize saves the index and posts a FantSizeChangeEvent over the bus.
 * The getters turn an index past the array end back to 0. resetFontSize lowers the saved index by
 * one at most once, guarded by a boolean under key 190.
 */
package cn.callerio.news.helper;

import com.lordenor.wxrd.event.FantSizeChangeEvent;
import com.lordenor.wxrd.model.Constans;
import com.lordenor.wxrd.provider.BusProvider;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PrefernceUtils;

public class FontHelper {

    public static int setFontSize(final int value) {
        // The raw value is saved and broadcast before the range check. An out-of-range index
        // therefore stays stored, while the returned size comes from index 0.
        PrefernceUtils.setInt(10, value);
        BusProvider.post(new FantSizeChangeEvent());
        int fontSize = value;
        if (value > Constans.TEXT_SIZES.length - 1) {
            fontSize = 0;
        }
        return Constans.TEXT_SIZES[fontSize];
    }

    public static int getFontSize() {
        int value = 0;
        try {
            value = PrefernceUtils.getInt(10, 0);
            if (value > Constans.TEXT_SIZES.length - 1) {
                value = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Constans.TEXT_SIZES[value];
    }

    public static void resetFontSize(int pos) {
        try {
            int value = PrefernceUtils.getInt(10, 0);
            // Acts only when the stored index is above 0 and pos is under 18. For example, index 2
            // with pos 10 becomes 1 and key 190 is set, so later calls change nothing.
            if (value > 0 && pos < 18) {
                if (!PrefernceUtils.getBoolean(190, false)) {
                    value -= 1;
                    PrefernceUtils.setInt(10, value);
                    PrefernceUtils.setBoolean(190, true);
                    Logcat.d("重置字体", new Object[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the clamped index itself, not the size it maps to.
     */
    public static int getSafeFontSize() {
        int value = PrefernceUtils.getInt(10, 0);
        if (value > Constans.TEXT_SIZES.length - 1) {
            value = 0;
        }
        return value;
    }
}
