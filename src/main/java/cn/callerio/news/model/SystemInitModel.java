package cn.callerio.news.model;

import android.support.annotation.Keep;

/**
 * Answer of init and count/start: the device id the server gives this install.
 */
@Keep
public class SystemInitModel {
    public String device_id;
}
