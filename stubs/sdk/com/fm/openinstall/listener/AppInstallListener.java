// Stand-in for the OpenInstall SDK install callback (onInstallFinish).
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public interface AppInstallListener {

    void a(AppData appData, com.fm.openinstall.model.Error error);

}
