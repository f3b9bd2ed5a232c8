/*
 * Holds a red packet's money, score and time, all kept as strings.
 */
package cn.callerio.news.model;

import android.support.annotation.Keep;

@Keep
public class RedPacketModel {
    /**
     * money : 0.1
     * score : 10
     * time : 1524899080
     */

    public String money;
    public String score;
    public String time;
}
