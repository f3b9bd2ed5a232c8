/*
 * Collects the string keys, integer codes, Weibo and Sogou request strings, the file provider
 * authority and the text sizes that other classes share.
 */
package com.lordenor.wxrd.model;

public class Constans {
    /**
     * Several keys share a value: SHARE_URL_KEY and WEBVIEW_URL_KEY are both "url", and
     * WEBVIEW_TITLE_KEY and ARTICLE_TITLE_KEY are both "title". Values stored under these names in
     * one Bundle or map overwrite each other.
     */
    public static final String ACCOUNT_ID_KEY = "account_id";
    public static final String CLASSIFICATION_SPOT_ID_KEY = "classificationspot_id";
    public static final String CLASSIFICATION_SPOT_NAME_KEY = "classificationspot_name";
    public static final String ACCOUNT_LOGO_KEY = "account_logo";
    public static final String IS_SPOT_LIST_KEY = "isspotlist";

    /**
     * Each LIST_TYPE_n equals n, from 0 to 3.
     */
    public static final int LIST_TYPE_0 = 0;
    public static final int LIST_TYPE_1 = 1;
    public static final int LIST_TYPE_2 = 2;
    public static final int LIST_TYPE_3 = 3;
    /**
     * 微博api上传url
     */
    public static final String WEIBO_UPLOAD_URL = "https://api.weibo.com/2/statuses/upload_url_text.json";

    /**
     * 搜狗搜索的URL前缀
     */
    public static final String SOGOU_SEARCH_URL_PREFIX = "http://wap.sogou.com/web/sl?bid=YOUR_SOGOU_BID&keyword=";
    /**
     * 新浪微博App Key
     */
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * 新浪微博RedirectUrl
     */
    public static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * 新浪微博Scope
     */
    public static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";
    /**
     * Key names for an access token and its source; the token's own file name is TOKEN_FILE_NAME
     * below.
     */
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String SOURCE_KEY = "source";
    /**
     * 积分
     */
    public static final String SCORE_KEY = "score";
    /**
     * CheckWechatModel 传递的key参数、
     */
    public static final String CHECK_WECHAT_MODEL_KEY = "CheckWechatModel";
    /**
     * Plain key strings; writers and readers must use the same constant for a value to be found.
     */
    public static final String FROM_KEY = "from";
    public static final String VISIBLE_KEY = "visible";
    public static final String STATUS_KEY = "status";
    public static final String SHARE_URL_KEY = "url";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String APP_ID_A = "YOUR_APP_ID_A";
    public static final String APP_ID_B = "YOUR_APP_ID_B";
    /**
     * File name only; the directory it is written to is chosen wherever it is used.
     */
    public static final String TOKEN_FILE_NAME = "youth_token.dat";
    public static final String APP_ID_C = "YOUR_APP_ID_C";
    public static final String APP_ID_D = "YOUR_APP_ID_D";
    /**
     * 文章来源
     */
    public static final String ARTICLE_LOOK_FROM_KEY = "article_look_from";
    public static final String INSTALL_ACTION = "install";
    public static final String INDEX_ACTION = "index";
    public static final String ACTIVATION_ACTION = "activation";
    public static final String READ_ACTION = "read";
    public static final String SHARE_TYPE_KEY = "share_type";
    public static final String SHARE_INFO_KEY = "share_info";
    public static final String NUM_COLUMNS_KEY = "numcolumns";
    public static final String HIDE_ARRAY_STR_KEY = "hideArrayStr";
    /**
     * On Android this string must match the authority declared for the FileProvider in the
     * manifest, or URIs built with it cannot be resolved.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "cn.callerio.news.fileProvider";

    /**
     * Each MODE_n equals n; MODE_ONE below has the same value as MODE_1.
     */
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;

    public final static int MODE_ONE = 1;

    // WebView
    public static final String WEBVIEW_URL_KEY = "url";
    public static final String WEBVIEW_TITLE_KEY = "title";
    public static final String WEBVIEW_THUMB_KEY = "webview_thumb";
    /**
     * 任务id
     */
    public static final String TASK_ID_KEY = "task_id";
    /**
     * Keys for recorded and start times stored alongside a task id.
     */
    public static final String RECORD_TIME_KEY = "record_time";
    public static final String START_TIME_KEY = "start_time";

    public static final String NEED_PARAM_KEY = "need_param";
    public static final String ID_KEY = "id";

    /**
     * The stored key text is exactly "is_colleted", so data saved under it is read back only
     * through this constant or that exact string.
     */
    public static final String IS_COLLECTED_KEY = "is_colleted";

    public static final String ARTICLE_TITLE_KEY = "title";

    /**
     * Three text sizes indexed 0 to 2; an index of 3 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] TEXT_SIZES = {18,20,22};
}
