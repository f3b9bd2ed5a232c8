/*
 * Describes one exchange or withdrawal option, identified by its type string.
 */
package cn.callerio.news.model;

import android.support.annotation.Keep;

@Keep
public class ExchangeModel {
    /**
     * type : alipay
     * status : 1
     * name : 支付宝
     * image : alipay
     * appid :
     * appsecret :
     * desc : 支付宝提送至现，当天审核，次日到账哦
     * url :
     * is_wap : 0
     */

    public static final String ALIPAY = "alipay";
    /**
     * These are string values the type field can take, matching alipay in the sample above.
     */
    public static final String WEI_XIN = "wechat";
    public static final String WEI_XIN_WEB = "wechatweb";
    public static final String HUA_FEI = "phonebill";
    public static final String LIU_LIANG = "phoneflow";
    public static final String PRODUCT ="object";

    public String type;
    public int status;
    public String name;
    public String image;
    public String appid;
    public String appsecret;
    public String desc;
    public String url;
    /**
     * is_wap and status are integers; the sample shows is_wap as 0.
     */
    public int is_wap;
}
