/*
 * Declares a single callback that receives an AppData result and an Error.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/**
 * 用于获取openinstall起来时的相关参数回调
 */
public interface AppWakeUpListener {

    void b(AppData appData, com.fm.openinstall.model.Error error);

}
