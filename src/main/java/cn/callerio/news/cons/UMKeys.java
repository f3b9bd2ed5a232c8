package cn.callerio.news.cons;

/**
 * 友盟事件统计 KEY
 */
public class UMKeys {
    /**
     * 记录登录按钮
     */
    public static final String LOGIN = "login";
    /**
     * 登录成功
     */
    public static final String LOGIN_SUCCESS = "login_success";

    /**
     * 个人中心页面
     */
    public static final String USER_SHOW = "user_show";
    /**
     * 个人中心-最近阅读点击
     */
    public static final String USER_RECENT_READ = "user_recent_read";
    /**
     * 我的收藏点击
     */
    public static final String USER_COLLECT = "user_collect";
    /**
     * 个人中心项点击
     */
    public static final String USER_CENTER_ITEM = "user_center_item";
    /**
     * 邀请码点击
     */
    public static final String USER_INVITE_CODE = "user_invate_code";
    /**
     * 邀请好友点击
     */
    public static final String USER_INVITE_PERSION = "user_invate_persion";
    /**
     * 任务点击
     */
    public static final String USER_TASK = "user_task";
    /**
     * 最新收益点击
     */
    public static final String USER_INCOME = "user_income";
    /**
     * 新手学堂点击
     */
    public static final String USER_LEARN = "user_learn";
    /**
     * 意见反馈点击
     */
    public static final String USER_FEEDBACK = "user_feedback";
    /**
     * 给我好评点击
     */
    public static final String USER_RATE = "user_rate";
    /**
     * 设置点击
     */
    public static final String USER_SETTING = "user_setting";
    /**
     * 消息点击
     */
    public static final String USER_MESSAGE = "user_message";
    /**
     * 广点通下载APK
     */
    public static final String AD_DOWNLOAD_GDT = "ad_download_gdt";
    /**
     * 配置文件点击量
     */
    public static final String USER_AD = "user_ad";

    /**
     * 走大图
     */
    public static final String NEW_GUY_BIG_IMG = "new_guy_big_img";
    /**
     * 走小图
     */
    public static final String NEW_GUY_SMALL_IMG = "new_guy_small_img";
    /**
     * 有师傅
     */
    public static final String HAVE_MASTER = "have_master";
    /**
     * 无师傅
     */
    public static final String NO_HAVE_MASTER = "no_have_master";
    /**
     * 无师傅
     */
    public static final String NO_HAVE_MASTER_ALT = "no_have_master";
    /**
     * 福利兑换
     */
    public static final String USER_EXCHANGE = "user_exchange";
    /**
     * 兑换绑定手机
     */
    public static final String USER_EXCHANGE_BIND_PHONE = "user_exchange_bind_phone";
    /**
     * 绑定手机展示
     */
    public static final String USER_BIND_PHONE_SHOW = "user_bind_phone_show";
    /**
     * 绑定手机下一步
     */
    public static final String USER_BIND_PHONE_NEXT = "user_bind_phone_next";

    /**
     * 开屏广告点击量
     */
    public static final String SPLASH = "splash";
    /**
     * 绑定手机-输入
     */
    public static final String USER_BIND_PHONE_INPUT_CODE = "user_bind_phone_input_code";
    /**
     * 绑定手机-输入 下一步
     */
    public static final String USER_BIND_PHONE_INPUT_CODE_SURE = "user_bind_phone_input_code_sure";
    /**
     * 绑定手机-输入 确定
     */
    public static final String USER_BIND_PHONE_INPUT_CODE_SURE_SUCCESS = "user_bind_phone_input_code_sure_success";
    /**
     * 点击开屏广告
     */
    public static final String SPLASH_CLICK = "splash_click";
    /**
     * 开屏广告跳过
     */
    public static final String SPLASH_PASS = "splash_pass";


    /**
     * 首页点击
     */
    public static final String HOME = "home";
    /**
     * 首页刷新
     */
    public static final String HOME_REFRESH = "home_refresh";
    /**
     * 首页文章点击
     */
    public static final String HOME_READ = "home_read";
    /**
     * 首页广告点击
     */
    public static final String HOME_AD = "home_ad";
    /**
     * 首页分享
     */
    public static final String HOME_SHARE = "home_share";

    /**
     * 栏目点击
     */
    public static final String CATEGORY = "category";
    /**
     * 栏目内文章点击
     */
    public static final String CATEGORY_READ = "category_read";
    /**
     * 栏目内刷新
     */
    public static final String CATEGORY_REFRESH = "category_refresh";
    /**
     * 栏目内分享
     */
    public static final String CATEGORY_SHARE = "category_share";
    /**
     * 栏目内广告
     */
    public static final String CATEGORY_AD = "category_ad";
    /**
     * 排行榜点击
     */
    public static final String RANK_SHOW = "rank_show";
    /**
     * 排行榜分类切换
     */
    public static final String RANK_CATEGORY = "rank_cat";
    /**
     * 全部排行榜点击量
     */
    public static final String RANK_ALL = "rank_all";
    /**
     * 文章阅读量
     */
    public static final String RANK_READ = "rank_read";
    /**
     * 分享
     */
    public static final String RANK_SHARE = "rank_share";
    /**
     * 广告点击量
     */
    public static final String RANK_AD = "rank_ad";
    /**
     * 订阅点击量
     */
    public static final String SUBSCRIBE = "subscribe";
    /**
     * 点击左边分类
     */
    public static final String SUBSCRIBE_CLICK = "subscribe_click";
    /**
     * 更多订阅推荐
     */
    public static final String SUBSCRIBE_MORE = "subscribe_more";
    /**
     * 订阅推荐
     */
    public static final String SUBSCRIBE_RECOMMEND = "subscribe_recommand";
    /**
     * 点击添加订阅
     */
    public static final String SUBSCRIBE_ADD = "subscribe_add";
    /**
     * 去登录点击量
     */
    public static final String TO_LOGIN = "to_login";
    /**
     * 登录界面点击量
     */
    public static final String LOGIN_SHOW = "login_show";
}
