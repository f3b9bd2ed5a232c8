// Stand-in for the woodys core library: reads the app's debug settings from its package info.
package com.woodys.core.control.preference.reader;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.woodys.core.model.entity.DebugConfig;

public class AppConfigReader {

    /**
     * A debuggable build turns debug and exception reporting on; the test server stays off until
     * the debug screens enable it.
     */
    public DebugConfig read(Context context) {
        DebugConfig config = new DebugConfig();
        config.debug = 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        config.exception = config.debug;
        return config;
    }
}
