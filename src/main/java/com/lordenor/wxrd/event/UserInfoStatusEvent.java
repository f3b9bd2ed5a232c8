package com.lordenor.wxrd.event;

import com.lordenor.wxrd.bean.MessageReadBean;
import com.lordenor.wxrd.bean.UserInfo;

/**
 * userInfo and info hold the same object. messageReadBean is not set by the constructor.
 */
public class UserInfoStatusEvent {
    public UserInfo userInfo;
    public UserInfo info;
    public MessageReadBean messageReadBean;

    public UserInfoStatusEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
        this.info = userInfo;
    }
}
