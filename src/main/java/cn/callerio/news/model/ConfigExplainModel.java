/*
 * Holds display text strings taken from a JSON object stored under preference key 122; get()
 * builds the instance.
 */
package cn.callerio.news.model;

import android.support.annotation.Keep;

import com.lordenor.wxrd.util.JsonUtils;

@Keep
public class ConfigExplainModel {
    public String  wechat_top_msg;

    public String  send_sms_desc;

    public String  share_article_success;

    public  String share_article_pyq_success;

    public   String share_the_number_of_interval;

    public  String share_the_number_of_article_times;

    public   String share_the_number_of_times;

    public   String article_prompt_to_play;

    public String font_set_describe;

    public  String  wechat_login_msg;
    public  String  article_share_prompt;
    public  String  user_central_title;
    public  String  user_central_desc;
    public  String  novice_red_title;
    public  String  novice_red_desc;
    public  String  ad_download_prompt;
    public  String  article_share_desc;
    public  String  first_share_desc;

    /**
     * 从配置中读取说明文案，读取失败时返回空对象
     */
    public static ConfigExplainModel get(){
        ConfigExplainModel configModel = null;
        try {
            // Parse failures are printed and swallowed. A failed or null read yields a fresh
            // instance with all fields null, so get() never returns null.
            configModel =  JsonUtils.fromPreference(122, ConfigExplainModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (configModel == null){
            configModel = new ConfigExplainModel();
        }
        return configModel;
    }
}
