// Stand-in for the GDT ads SDK native ad item; the stand-in never makes one (there are no ads).
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    int getAPPStatus();

    int getProgress();

    int getAdPatternType();

    boolean isAPP();

    void onClicked(View view);

    void onExposured(View view);

    boolean equalsAdData(NativeADDataRef other);
}
