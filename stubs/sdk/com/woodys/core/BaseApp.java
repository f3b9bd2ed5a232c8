// Stand-in for the woodys core library: remembers the Application the other helpers work with.
package com.woodys.core;

import android.app.Application;
import android.content.Context;

import com.woodys.core.control.preference.preference.PreferenceManager;

public class BaseApp {
    private static Application application;

    public static void init(Application app) {
        application = app;
        PreferenceManager.init(app);
    }

    public static Context getContext() {
        return application;
    }
}
