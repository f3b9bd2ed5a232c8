/*
 * Carries a UserInfo and a success flag. Both are public and both are set by the constructor.
 */
package com.lordenor.wxrd.event;

import com.lordenor.wxrd.bean.UserInfo;

public class LoginEvent {
    public UserInfo userInfo;
    public boolean success;

    public LoginEvent(UserInfo userInfo, boolean success) {
        this.userInfo = userInfo;
        this.success = success;
    }
}
