package cn.callerio.news.model;

import android.support.annotation.Keep;

/**
 * Answer of the captcha second check. No field of it is read.
 */
@Keep
public class VerifyResult {
}
