/*
 * An empty subclass, so every push callback comes straight from the Umeng Meizu receiver.
 */
package cn.callerio.news;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuTestReceiver extends UmengMeizuPushReceiver {
}
