/*
 * Fetches server settings, ads, subscriptions and share results, and stores them in numbered
 * preference slots, the config table or the subscribe table through the app ContentResolver. The
 * config and ad loaders go through RxHttp, RestApi or HttpManager, each writing its result locally
 * and then running an optional callback. The subscribe, like and share reporters call the server,
 * update local rows, show toasts or prompts, and post bus events so that screens can refresh. The
 * launcher shortcut and cache clearing helpers work on the device instead of the server. Every
 * member is static, and preference slot 56 is written by both the open-screen and the splash ad
 * loaders.
 */
package com.lordenor.wxrd.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

import cn.callerio.news.helper.CtHelper;
import cn.callerio.news.net.BaseResponseModel;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxActionSubscriber;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.SP2Util;
import cn.callerio.news.utils.SPK;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.bean.LikeInterace;
import com.lordenor.wxrd.bean.LocalAd;
import com.lordenor.wxrd.bean.SubscribeItem;
import com.lordenor.wxrd.bean.SubscribeParam;
import com.lordenor.wxrd.bean.YouthAd;
import com.lordenor.wxrd.bean.ad.AdEvent;
import com.lordenor.wxrd.bean.ad.AdSource;
import com.lordenor.wxrd.bean.ad.AdType;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.event.InitUserDataEvent;
import com.lordenor.wxrd.event.SubscribeEvent;
import com.lordenor.wxrd.listener.OnInitListener;
import com.lordenor.wxrd.listener.RunTaskListener;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.ui.AccountDetailFragment;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PreferenceManager;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.woodys.core.control.util.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 关于和服务器交互的工具类
 */
public class ServerUtils {

    /**
     * Tag for error logs from the launcher shortcut lookup and for the splash ad log line.
     */
    private static final String TAG = ServerUtils.class.getSimpleName();

    /**
     * 提示
     */
    public static final int TYPE_PROMPT = 0;

    /**
     * toast
     */
    public static final int TYPE_TOAST = 1;

    /**
     * 静默
     */
    public static final int TYPE_SILENT = 2;

    /**
     * Tags the action argument of subscribeAccountWithType, which compares it against TYPE_PROMPT,
     * TYPE_TOAST and TYPE_SILENT to decide which dialog, toast and bus event to produce.
     */
    public @interface SubscribeType {
    }

    /**
     * 请求系统配置信息
     */
    public static void loadSystemConfig(final Runnable runnable) {
        // Both the success and the failure handler end by running runnable when it is non-null, so
        // a caller waiting on config can go on either way. On success the map is applied to
        // preferences before the callback.
        RxHttp.callParams("system_config",
                it -> applySystemConfig(runnable, (Map) it), (ok, e) -> onSystemConfigFailed(runnable, ok, e));
    }

    /**
     * A null map skips every write but still reaches the callback at the end. Values arrive as
     * strings. Boolean slots are set true only when the parsed value equals 1, so any other value
     * stores false and overwrites an earlier true.
     */
    private static void applySystemConfig(Runnable runnable, Map it) {
        if (it != null) {
            String value;
            // Stored only when non-empty, so a missing category_refresh keeps the previous value.
            value = (String) it.get("category_refresh");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setLong(34, JsonUtils.toLong(value));
            }
            // Unlike category_refresh, this slot is written on every load, and only a parsed value
            // of 1 stores true.
            PrefernceUtils.setBoolean(9, 1 == JsonUtils.toInt((String) it.get("sub_tan")));
            // new_list_cache is scaled by 1000 before storing, e.g. "30" is stored as 30000. A
            // missing, non-numeric, zero or negative value keeps the earlier setting.
            Long newListCache = JsonUtils.toLong((String) it.get("new_list_cache"));
            if (0 < newListCache) {
                PrefernceUtils.setLong(45, newListCache * 1000L);
            }
            // URL keys go through putUrlPref, which drops empty values and values not starting
            // with "http", keeping whatever URL was stored before.
            putUrlPref(48, (String) it.get("server_url"));
            putUrlPref(120, (String) it.get("web_url"));
            putUrlPref(121, (String) it.get("share_url"));
            putUrlPref(191, (String) it.get("share_pyq_url"));
            // share_url is written to slot 63 as well as slot 121, so readers of either slot get
            // the same value.
            putUrlPref(63, (String) it.get("share_url")); //分享链接
            // putStringPref skips empty values, so a missing key keeps the older string. The int
            // and boolean helpers below write unconditionally.
            putStringPref(123, (String) it.get("novice_red_open")); //新人红包开关
            putBooleanPref(124, CtHelper.parseInt((String) it.get("article_detail_promot_open")) == 1);
            putIntPref(125, CtHelper.parseInt((String) it.get("article_detail_promot_time")));
            putIntPref(128, CtHelper.parseInt((String) it.get("article_detail_promot_days")));
            putIntPref(129, CtHelper.parseInt((String) it.get("article_detail_promot_pop_time")));
            putIntPref(126, CtHelper.parseInt((String) it.get("first_start_red_pop")));//首次启动红包
            putStringPref(134, (String) it.get("wechat_withdrawal_charge")); // 微信提现手续费
            putStringPref(136, (String) it.get("red_packet_url")); // 红包地址
            putBooleanPref(137, CtHelper.parseInt((String) it.get("boot_introduction")) == 1); // 启动介绍
            putBooleanPref(138, CtHelper.parseInt((String) it.get("is_bind_mobile")) == 1); // 是否绑定手机
            putBooleanPref(142, CtHelper.parseInt((String) it.get("oppo_is_show_ad")) == 1); // oppo 开关
            putBooleanPref(143, CtHelper.parseInt((String) it.get("article_is_cache")) == 1); // 文章是否缓存
            putBooleanPref(144, CtHelper.parseInt((String) it.get("qq_ad_is_big_imgage")) == 1); // qq 大图广告
            putBooleanPref(145, CtHelper.parseInt((String) it.get("is_show_setting"))==1);
            putBooleanPref(148, CtHelper.parseInt((String) it.get("android_article_detail_type")) == 1);
            putBooleanPref(148, true);
            putStringPref(140, (String) it.get("be_invite_reward_money")); // 被邀请奖励红包
            putStringPref(141, (String) it.get("invite_reward_money")); // 邀请奖励红包
            putStringPref(150, (String) it.get("article_share_panel_title")); // 文章详情分享面板的文案标题
            putStringPref(147, (String) it.get("api_config_param"));
            // Uses putStringPrefAlways, so an empty or missing tab_red_icon replaces the stored
            // value, unlike the putStringPref calls around it.
            putStringPrefAlways(139, (String) it.get("tab_red_icon"));

            // 使用wap搜索
            putBooleanPref(146, CtHelper.parseInt((String) it.get("search_by_wap")) == 1);

            // 绑定手机号是否安全验证
            putBooleanPref(151, CtHelper.parseInt((String) it.get("is_use_safe_check")) == 1);
            // 绑定手机号的验证码类型
            putBooleanPref(152, CtHelper.parseInt((String) it.get("bind_mobile_sms_type")) == 1);
            // 图片安全验证
            putBooleanPref(153, CtHelper.parseInt((String) it.get("is_use_image_check")) == 1);
            // Kept as the parsed int instead of being reduced to a true or false flag like the
            // three checks above.
            putIntPref(154, CtHelper.parseInt((String) it.get("is_use_check_state")));

            //小米开屏广告
            putBooleanPref(157, CtHelper.parseInt((String) it.get("xiaomi_openad_on")) == 1);
            // Stored as a plain int, without the == 1 reduction used for the neighbouring on/off
            // keys.
            putIntPref(158, CtHelper.parseInt((String) it.get("xiaomi_openad_hide")));
            // 下载广告是否单页显示
            putBooleanPref(159, CtHelper.parseInt((String) it.get("ad_download_single_page")) == 1);
            putBooleanPref(161, CtHelper.parseInt((String) it.get("download_ad_type")) == 1);
            putBooleanPref(163, CtHelper.parseInt((String) it.get("baidu_techain_off")) == 1);

            // The int slots from here are overwritten on every load with whatever
            // CtHelper.parseInt returns.
            putIntPref(169, CtHelper.parseInt((String) it.get("user_read_time_check")));
            putBooleanPref(167, CtHelper.parseInt((String) it.get("wxwapjump")) == 1);
            putIntPref(171, CtHelper.parseInt((String) it.get("big_img")));
            putIntPref(172, CtHelper.parseInt((String) it.get("simple_img")));
            putStringPref(168, (String) it.get("wxwapurl"));
            putStringPref(162, (String) it.get("catch_url"));
            putStringPref(173, (String) it.get("self_record"));
            //新人红包弹窗
            putStringPref(165, (String) it.get("new_user_red_big_img"));
            putStringPref(166, (String) it.get("new_user_red_small_img"));
            putBooleanPref(176, CtHelper.parseInt((String) it.get("show_novice_redpacket")) == 1);
            putStringPref(166, (String) it.get("new_user_red_small_img"));
            putStringPref(174, (String) it.get("withdraw_record"));
            putStringPref(175, (String) it.get("withdraw_success_record"));
            putStringPref(179, (String) it.get("login_prompt"));
            putIntPref(177, CtHelper.parseInt((String) it.get("novice_redpacket_count")));
            putBooleanPref(181,  CtHelper.parseInt((String) it.get("withdraw_index")) == 1);
            putStringPref(182,  (String) it.get("home_exit_prompt"));
            putStringPref(183,  (String) it.get("home_exit_prompt_task_url"));

            // saveInitConfig receives the whole map, but reads only comment_popup from it.
            RunUtils.runInBackground(() -> saveInitConfig(it));

            // Slot 70 is written only while it still holds -1. A logged-in user gets 0 and anyone
            // else gets the server's register_guide. Once it is set, later runs of this method
            // leave it alone.
            if (PrefernceUtils.getInt(70) == -1) {
                if (App.isLogin()) {
                    PrefernceUtils.setInt(70, 0);
                } else {
                    PrefernceUtils.setInt(70, JsonUtils.toInt((String) it.get("register_guide")));
                }
            }

            // From here to exchange_mode, each string is stored only when non-empty, the same rule
            // as putStringPref written out inline.
            value = (String) it.get("two_packing_pop");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setString(64, value);
            }

            value = (String) it.get("red_time");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setString(80, value);
            }

            value = (String) it.get("register_word");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setString(82, value);
            }

            value = (String) it.get("share_key");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setString(83, value);
            }
            value = (String) it.get("share_secret");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setString(84, value);
            }
            value = (String) it.get("invite_key");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setString(87, value);
            }
            value = (String) it.get("invite_secret");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setString(88, value);
            }
            value = (String) it.get("invite_share");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setString(85, value);
            }
            value = (String) it.get("article_share");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setString(86, value);
            }
            value = (String) it.get("user_center_banner");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setString(127, value);
            }
            value = (String) it.get("invite_title");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setString(89, value);
            }
            value = (String) it.get("invite_des");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setString(90, value);
            }

            value = (String) it.get("hot_view");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setString(91, value);
            }
            value = (String) it.get("jingxuan");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setString(92, value);
            }
            value = (String) it.get("paihang");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setString(93, value);
            }
            value = (String) it.get("zimeiti");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setString(94, value);
            }
            value = (String) it.get("hot_word");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setString(99, value);
            }
            //朋友圈分享次数
            value = (String) it.get("share_pyq_times");
            // The presence test is on the raw string before parsing, so an absent key keeps the
            // old count, while any present value is parsed and stored.
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setInt(111, JsonUtils.toInt(value));
            }

            //朋友圈分享间隔
            value = (String) it.get("share_pyq_interval");
            if (!TextUtils.isEmpty(value)) {
                PrefernceUtils.setInt(112, JsonUtils.toInt(value));
            }

            // Written on every load, like sub_tan: only a parsed 1 stores true.
            PrefernceUtils.setBoolean(130, 1 == JsonUtils.toInt((String) it.get("exchange_mode")));

        }

        // Reached on every success path, including a null map, so the caller's runnable runs after
        // the preferences above.
        RunUtils.runSafely(() -> runCallback(runnable));
    }

    /**
     * The raw comment_popup string is kept under init_config, then parsed by
     * SPK.parseCommentPopup.
     */
    private static void saveInitConfig(Map it) {
        SP2Util.putString("init_config", (String) it.get("comment_popup"));
        Logcat.log("配置保存成功");
        SPK.parseCommentPopup((String) it.get("comment_popup"));
    }

    /**
     * The success-path callback. A null runnable is allowed and does nothing.
     */
    private static void runCallback(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * The failure path prints the stack trace and still runs the callback, so the caller's
     * runnable runs on failure as well as on success. The boolean argument is not used.
     */
    private static void onSystemConfigFailed(Runnable runnable, boolean b, HttpException e) {
        e.printStackTrace();
        RunUtils.runSafely(() -> runCallbackSafely(runnable));
    }

    /**
     * Same null-tolerant call as runCallback, used by the failure path.
     */
    private static void runCallbackSafely(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }


    /**
     * 偏好设置工具封装
     */
    private static void putStringPref(int key, String value) {
        // Null or empty values are skipped, so the preference keeps its previous value.
        if (!TextUtils.isEmpty(value)) {
            PrefernceUtils.setString(key, value);
        }
    }

    /**
     * Writes even a null or empty value, clearing the slot. Only tab_red_icon uses this helper.
     */
    private static void putStringPrefAlways(int key, String value) {
        PrefernceUtils.setString(key, value);
    }

    /**
     * Writes unconditionally, so a missing server key still overwrites the slot with the parsed
     * result.
     */
    private static void putIntPref(int key, int value) {
        PrefernceUtils.setInt(key, value);
    }

    /**
     * Writes unconditionally. Callers pass the result of a == 1 test, so a missing key stores
     * false.
     */
    private static void putBooleanPref(int key, boolean value) {
        PrefernceUtils.setBoolean(key, value);
    }

    /**
     * For example, a value beginning with https passes because it begins with "http", while a bare
     * host name or an empty string is ignored and the old URL stays.
     */
    private static void putUrlPref(int key, String value) {
        if (!TextUtils.isEmpty(value) && value.startsWith("http")) { // just support http
            PrefernceUtils.setString(key, value);
        }
    }

    /**
     * 加载广告配置
     */
    public static void loadAdConfig() {
        // Only a success handler is passed here, and the response's itemValue ends up in slot 50.
        RxHttp.call("ad_config", it -> saveItemValuePref(it));
    }

    /**
     * An empty or null itemValue leaves slot 50 unchanged.
     */
    private static void saveItemValuePref(HttpResponse it) {
        String itemValue = it.itemValue;
        if (!TextUtils.isEmpty(itemValue)) {
            PrefernceUtils.setString(50, itemValue);
        }
    }

    /**
     * 上报分享点击数
     */
    public static void submitShareNumber(final String articleId, final String from, Runnable onResult) {
        // articleId and from are sent as the request parameters in that order. onResult runs only
        // from the success handler.
        RxHttp.callParams("share_number",
                it -> onShareNumberResult(onResult, (Map) it),
                (ok, e) -> onShareNumberFailed(ok, e), articleId, from);
    }

    /**
     * A score above zero means points were awarded: user data is refreshed through
     * InitUserDataEvent and the amount is shown. For example, score "5" formats
     * share_account_value with 5. Otherwise the plain share_suc prompt is shown. onResult runs
     * after either prompt.
     */
    private static void onShareNumberResult(Runnable onResult, Map it) {
        int account = JsonUtils.toInt((String) it.get("score"));
        if (account > 0) {
            BusProvider.post(new InitUserDataEvent());
            ToastUtils.showColdPrompt(App.getStr(R.string.share_account_value, account));
        } else {
            ToastUtils.showPrompt(App.getStr(R.string.share_suc));
        }
        if (onResult != null) {
            onResult.run();
        }
    }

    /**
     * Shows share_fail only. onResult is not run on this path.
     */
    private static void onShareNumberFailed(boolean ok, HttpException e) {
        ToastUtils.showStringResToast(R.string.share_fail);
    }

    /**
     * 上报分享素材
     */
    public static void submitShareMaterial(final String articleId, final String from, Runnable onResult) {
        // Same flow as submitShareNumber, against share_material and with its own success string.
        RxHttp.callParams("share_material",
                it -> onShareMaterialResult(onResult, (Map) it),
                (ok, e) -> onShareMaterialFailed(ok, e), articleId, from);
    }

    /**
     * Same score rule as onShareNumberResult: a score above zero triggers the user data refresh
     * and wx_shareacitivy_share_suc with the amount, and otherwise share_suc is shown.
     */
    private static void onShareMaterialResult(Runnable onResult, Map it) {
        int account = JsonUtils.toInt((String) it.get("score"));
        if (account > 0) {
            BusProvider.post(new InitUserDataEvent());
            ToastUtils.showColdPrompt(App.getStr(R.string.wx_shareacitivy_share_suc, account));
        } else {
            ToastUtils.showPrompt(App.getStr(R.string.share_suc));
        }
        if (onResult != null) {
            onResult.run();
        }
    }

    /**
     * Shows share_fail only, and onResult is not run.
     */
    private static void onShareMaterialFailed(boolean ok, HttpException e) {
        ToastUtils.showStringResToast(R.string.share_fail);
    }

    /**
     * 添加公众号桌面快捷方式
     */
    public static void addShortcut(final Context context, final String accountName, final String accountIcon,
                                   final String accountId) {
        // Checks run in order (id, then name, then an existing launcher entry), and the first
        // failing check shows its toast and stops. The existence test matches by display name
        // only, so two accounts with the same name count as one.
        if (TextUtils.isEmpty(accountId)) {
            ToastUtils.showToast("公众号id为空");
        } else if (TextUtils.isEmpty(accountName)) {
            ToastUtils.showToast("公众号名称为空");
        } else if (shortcutExists(accountName)) {
            ToastUtils.showToast("快捷方式已存在");
        } else {
            RunUtils.runSafely(() -> createShortcut(context, accountId, accountName, accountIcon));
        }
    }

    /**
     * Builds the launcher install broadcast. The inner intent reopens MoreActivity hosting
     * AccountDetailFragment for accountId, flagged with the shutcat extra. Nothing here checks for
     * an existing shortcut; that is done in addShortcut before this is called.
     */
    static void createShortcut(Context context, String accountId, String accountName, String accountIcon) {
        Intent shutcat = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Setting duplicate to true tells the launcher not to refuse a repeat, so repeats are
        // screened only by shortcutExists.
        shutcat.putExtra("duplicate", true);
        Intent intentShutcut = new Intent(context, MoreActivity.class);
        intentShutcut.putExtra("account_id", accountId);
        intentShutcut.putExtra("shutcat", true);
        intentShutcut.putExtra("class", AccountDetailFragment.class.getName());
        shutcat.putExtra("android.intent.extra.shortcut.NAME", accountName);
        // The icon is read from the local cache file for accountIcon. decodeFile returns null if
        // that file is absent or cannot be decoded, and that null is passed on to toRoundCorner.
        Bitmap bit = BitmapFactory.decodeFile(NetWorkConfig.getCacheFile(accountIcon).getAbsolutePath());
        shutcat.putExtra("android.intent.extra.shortcut.ICON", ImageUtils.toRoundCorner(bit, 26.0F));
        shutcat.putExtra("android.intent.extra.shortcut.INTENT", intentShutcut);
        context.sendBroadcast(shutcat);
        // The success prompt is shown as soon as the broadcast is sent. There is no confirmation
        // from the launcher.
        ToastUtils.showPrompt(App.getStr(R.string.wx_accountlist_addok));
    }

    /**
     * Finds the launcher's provider by its READ_SETTINGS permission and queries its favorites
     * table for a row whose title equals name. Any exception is logged and treated as not
     * installed, so addShortcut goes on to create the shortcut.
     */
    private static boolean shortcutExists(String name) {
        // 判断创建过了没有
        boolean isInstallShortcut = false;
        ContentResolver cr = App.getAppResolver();

        Cursor c = null;
        // If no provider matches, authority is null and the URI below is built with the text null
        // in its place. In that case the query either returns nothing or throws, and both give
        // false.
        String authority = findLauncherAuthority(App.getAppContext().getApplicationContext(), "com.android.launcher.permission.READ_SETTINGS");
        try {
            Uri CONTENT_URI = Uri
                    .parse("content://"
                            + authority
                            + "/favorites?notify=true");
            c = cr.query(CONTENT_URI, new String[]{"title"},
                    "title=?", new String[]{name}, null);

            // moveToFirst succeeds only if at least one favorites row has this title.
            if (c != null && c.moveToFirst()) {
                isInstallShortcut = true;
            }
        } catch (Exception e) {
            Loger.logErrorWithTag(TAG, e.getMessage());
        } finally {
            // The cursor is closed in finally, so it is released even when the query or the move
            // throws.
            if (c != null) {
                c.close();
            }
        }
        return isInstallShortcut;
    }

    /**
     * 查找读写权限为指定权限的 ContentProvider 的 authority
     */
    private static String findLauncherAuthority(
            Context context, String permissions) {
        // Returns null when permissions is empty, when the package list is null, when no provider
        // matches, or when the scan throws.
        try {
            String authority = null;

            if (TextUtils.isEmpty(permissions)) {
                return authority;
            }

            PackageManager pm = context.getPackageManager();

            // GET_PROVIDERS is needed for info.providers to be filled in. Without it, every
            // package would be skipped at the null check below.
            List<PackageInfo> list = pm
                    .getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (list == null) {
                return authority;
            }

            for (PackageInfo info : list) {
                ProviderInfo[] infos = info.providers;
                if (infos == null) {
                    continue;
                }

                int len = infos.length;
                for (int i = 0; i < len; ++i) {
                    ProviderInfo pi = infos[i];
                    // authority is overwritten for each provider but returned only on a permission
                    // match. After the loops, null is returned, not the last authority seen.
                    authority = pi.authority;
                    if (permissions.equals(pi.readPermission)
                            || permissions.equals(pi.writePermission)) {
                        return authority;
                    }
                }
            }
        } catch (Exception e) {
            Loger.logErrorWithTag(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * The deletes run on the io scheduler, and onClear runs on the main thread after the single
     * emission. An error is only printed, so onClear does not run if a delete throws.
     */
    public static void clearCache(final boolean clearRead, final Runnable onClear) {
        Observable.create(it -> clearCacheData(clearRead, it)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(it -> runOnNext(onClear, it), ServerUtils::printError);
    }

    private static void clearCacheData(boolean clearRead, Subscriber<? super Boolean> subscriber) {
        // now is the cut-off for the partial clear, and the comparisons are strict. For example,
        // an article whose ct equals now exactly is kept.
        long now = DateUtils.currentTime();

        // With clearRead set, every article and hotspot row is deleted. Otherwise only articles
        // with ct before now are deleted, along with hotspots with behot_time before now and a
        // not equal to -1.
        ContentResolver resolver = App.getAppResolver();

        // 清除所有-1以外的缓存
        resolver.delete(MyTable.CONTENT_URI_ARTICLE,
                clearRead ? null : "ct<?",
                clearRead ? null : new String[]{
                        String.valueOf(now)});

        // 清除热点
        resolver.delete(MyTable.CONTENT_URI_HOTSPOT,

                clearRead ? null : "behot_time<? and a !=?",
                clearRead ? null : new String[]{String.valueOf(now), "-1"});

        // Both cache directories are removed whatever clearRead is, after the table rows.
        FileUtils.deleteRecursively(PreferenceManager.cacheDir);

        FileUtils.deleteRecursively(PreferenceManager.webCacheDir);

        // Emits one true and then completes. runOnNext ignores the value and only triggers
        // onClear.
        subscriber.onNext(true);
        subscriber.onCompleted();
    }

    /**
     * The emitted value is ignored. A null onClear makes the emission a no-op.
     */
    private static void runOnNext(Runnable onClear, Object o) {
        if (onClear != null) {
            onClear.run();
        }
    }

    /**
     * Error handler for clearCache: it prints the stack trace and nothing else.
     */
    static void printError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * 收花
     */
    public static void collectFlower(String accountId) {
        // accountId is logged and sent as the only parameter. The result is only logged and
        // failures are ignored, so callers get no feedback either way.
        Loger.logDebug("accountId:" + accountId);
        HttpManager.requestWithParams(null, "collect_flower",
                new HttpManager.ResponseParamsListener() {

                    @Override
                    public void onSuccess(boolean isCache, int errorCode,
                                          Map<String, String> headers, String result) {
                        // Logs the raw response body with this listener as the log source.
                        Loger.logDebug(this, "result:" + result);
                    }

                    @Override
                    public void onFail(boolean isCache, Exception error) {
                    }
                }, accountId);
    }


    /**
     * 订阅公众号
     */
    public static void subscribeAccount(final FragmentActivity activity,
                                        final TextView tvSubscribe, final SubscribeItem item, final boolean subscribe, final String name, final String accountId,
                                        final Runnable runnable) {
        // Delegates with TYPE_PROMPT, so a subscribe shows the subscribe dialog and the bus event
        // carries the item.
        subscribeAccountWithType(activity, TYPE_PROMPT, tvSubscribe, item, subscribe, name, accountId, runnable);
    }

    /**
     * 订阅公众号
     *
     * @param action 事件响应
     */
    public static void subscribeAccountWithType(final FragmentActivity activity, @SubscribeType final int action,
                                                final TextView tvSubscribe, final SubscribeItem item, final boolean subscribe,
                                                final String name, final String accountId, final Runnable runnable) {
        // The subscribe flag picks the endpoint. accountId is the sole request parameter for both.
        HttpManager.requestWithParams(null, subscribe ? "subscribe_account" : "un_subscribe_account",
                new HttpManager.ResponseParamsListener() {

                    @Override
                    public void onSuccess(boolean success, int errorCode,
                                          Map<String, String> headers, String result) {
                        // On success, item.isSub is flipped rather than assigned from subscribe.
                        // For example, an item passed in with isSub false ends up true.
                        if (success) {
                            item.isSub = !item.isSub;
                            if (tvSubscribe != null) {
                                // Button state follows the requested action: selected with
                                // already_subscribe text after subscribing, unselected with
                                // add_subscribe after cancelling.
                                tvSubscribe.setSelected(subscribe);
                                tvSubscribe.setText(subscribe ? R.string.already_subscribe : R.string.add_subscribe);
                            }

                            ContentResolver resolver = App.getAppResolver();
                            if (subscribe) {
                                // With TYPE_SILENT, neither branch fires, so no dialog or toast is
                                // shown on subscribe.
                                if (TYPE_PROMPT == action) {
                                    PromptUtils.showSubscribeDialog(activity, name, accountId);
                                } else if (TYPE_TOAST == action) {
                                    ToastUtils.showStringResToast(R.string.subscribe_success);
                                }
                                // 去掉搜索高亮的 <em> 标签
                                item.name = item.name.replaceAll("</?em>", "");
                                // The cleaned item is inserted into the subscribe table. The
                                // unsubscribe branch below deletes by the accountId argument, not
                                // by a field of item.
                                resolver.insert(MyTable.CONTENT_URI_SUBSCRIBE, item.getContentValues());
                            } else {
                                resolver.delete(MyTable.CONTENT_URI_SUBSCRIBE, "id=?", new String[]{accountId});
                                if (TYPE_PROMPT == action) {
                                    ToastUtils.showPrompt(App.getStr(R.string.subscribe_cancel));
                                } else if (TYPE_TOAST == action) {
                                    ToastUtils.showStringResToast(R.string.subscribe_cancel);
                                }
                            }

                            // The event's form depends on action: TYPE_PROMPT carries the item,
                            // TYPE_TOAST posts SubscribeEvent(false) and TYPE_SILENT posts
                            // SubscribeEvent(false, true). Any other action value posts nothing.
                            if (TYPE_PROMPT == action) {
                                BusProvider.post(new SubscribeEvent(item));
                            } else if (TYPE_TOAST == action) {
                                BusProvider.post(new SubscribeEvent(false));
                            } else if (TYPE_SILENT == action) {
                                BusProvider.post(new SubscribeEvent(false, true));
                            }
                        } else {
                            // A response without success shows a failure toast for every action
                            // value, TYPE_SILENT included, and the local table is left unchanged.
                            if (subscribe) {
                                ToastUtils.showStringResToast(R.string.subscribe_fail);
                            } else {
                                ToastUtils.showStringResToast(R.string.cancel_subscribe_fail);
                            }
                        }

                        // runnable runs after both success and failure responses, and also in
                        // onFail below, so callers can restore their UI on every outcome.
                        if (runnable != null) {
                            runnable.run();
                        }
                    }

                    @Override
                    public void onFail(boolean isCache, Exception error) {
                        // A network failure shows network_error whatever the action type is, then
                        // runs runnable.
                        ToastUtils.showStringResToast(R.string.network_error);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }, accountId);
    }

    /**
     * 按参数订阅公众号
     */
    public static void subscribeAccountByParam(final FragmentActivity activity,
                                               final SubscribeParam param, final RunTaskListener<Boolean> listener) {
        // param.action equal to 1 means subscribe. Any other value unsubscribes.
        final boolean subscribe = 1 == param.action;
        HttpManager.requestDefault(null, subscribe ? "subscribe_account" : "un_subscribe_account",
                new HttpManager.ResponseListener() {
                    @Override
                    public void onResponse(boolean success, int errorCode, String json) {
                        if (success) {
                            // 更新数据库
                            HttpManager.requestDefault(this, "account_detail",
                                    new HttpManager.ResponseListener() {

                                        @Override
                                        public void onResponse(boolean success, int errorCode, String result) {
                                            // The table is updated only when activity is non-null
                                            // and the detail response is non-empty JSON that
                                            // parses to an item. Otherwise the server change is
                                            // not reflected locally and no SubscribeEvent is
                                            // posted.
                                            if (activity != null && success && !TextUtils.isEmpty(result)) {
                                                SubscribeItem item = JsonUtils
                                                        .fromJson(result, SubscribeItem.class);
                                                if (item != null) {
                                                    ContentResolver resolver = App
                                                            .getAppResolver();
                                                    if (subscribe) {
                                                        // isSub is set true directly here, unlike
                                                        // subscribeAccountWithType, which flips it.
                                                        item.isSub = subscribe;
                                                        // 去掉搜索高亮的 <em> 标签
                                                        item.name = item.name.replaceAll("</?em>", "");
                                                        resolver.insert(
                                                                MyTable.CONTENT_URI_SUBSCRIBE,
                                                                item.getContentValues());
                                                    } else {
                                                        // Unsubscribe deletes by param.account_id, and the
                                                        // fetched item is still posted in the event below.
                                                        resolver.delete(
                                                                MyTable.CONTENT_URI_SUBSCRIBE,
                                                                "id=?",
                                                                new String[]{param.account_id});
                                                    }

                                                    BusProvider.post(new SubscribeEvent(item));
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFail(boolean isCache, Exception error) {
                                        }
                                    }, param.account_id);

                            if (subscribe) {
                                // is_open chooses between the subscribe dialog and a plain
                                // subscribe_success prompt.
                                if (param.is_open) {
                                    PromptUtils.showSubscribeDialog(activity, param.account,
                                            param.account_id);
                                } else {
                                    ToastUtils.showPrompt(App
                                            .getStr(R.string.subscribe_success));
                                }
                            } else {
                                ToastUtils.showPrompt(App.getStr(R.string.subscribe_cancel));
                            }

                            // listener gets true once the subscribe call succeeds, whatever
                            // happens later to the account_detail request.
                            if (listener != null) {
                                listener.run(true);
                            }
                        } else {
                            if (subscribe) {
                                ToastUtils.showStringResToast(R.string.subscribe_fail);
                            } else {
                                ToastUtils
                                        .showStringResToast(R.string.cancel_subscribe_fail);
                            }
                            // A server-side failure shows the matching failure toast and reports
                            // false to listener.
                            if (listener != null) {
                                listener.run(false);
                            }
                        }
                    }

                    @Override
                    public void onFail(boolean isCache, Exception error) {
                        ToastUtils.showStringResToast(R.string.network_error);
                        if (listener != null) {
                            listener.run(false);
                        }
                    }
                }, param.account_id);
    }

    /**
     * 喜好/删除喜好提交
     */
    public static void submitLike(final LikeInterace item, final RunTaskListener<Boolean> listener) {
        // item.action equal to 1 means add interest, and any other value means cancel. action and
        // article_id are sent as the parameters in that order.
        final boolean like = 1 == item.action;
        HttpManager.requestDefault(null, "likeInterace",
                new HttpManager.ResponseListener() {

                    @Override
                    public void onResponse(boolean success, int errorCode, String result) {
                        // Success shows add_interest or cancel_interest and reports true. A failed
                        // response shows the matching failure toast and reports false.
                        if (success) {
                            if (like) {
                                ToastUtils.showPromptRes(R.string.add_interest);
                            } else {
                                ToastUtils.showPromptRes(R.string.cancel_interest);
                            }
                            if (listener != null) {
                                listener.run(true);
                            }
                        } else {
                            if (like) {
                                ToastUtils.showStringResToast(R.string.add_interest_fail);
                            } else {
                                ToastUtils.showStringResToast(R.string.cancel_interest_fail);
                            }
                            if (listener != null) {
                                listener.run(false);
                            }
                        }
                    }

                    @Override
                    public void onFail(boolean isCache, Exception error) {
                        // A network failure shows network_error and reports false, so listener
                        // hears back on every path.
                        ToastUtils.showStringResToast(R.string.network_error);
                        if (listener != null) {
                            listener.run(false);
                        }
                    }

                }, item.action, item.article_id);
    }

    /**
     * 更新我的公众号本地数据
     */
    public static void updateMySubscribe(final OnInitListener listener) {
        // The items handler ignores the more and params arguments. A failure is passed to
        // listener.onError with the exception message.
        RxHttp.callItems("my_subscribe", SubscribeItem.class,
                (items, more, params) -> saveMySubscribe(listener, items), (ok, e) -> onMySubscribeFailed(listener, e));
    }

    /**
     * Each returned item is inserted with ut set to input_time times 1000; for example, 42 becomes
     * 42000. Rows already in the table are not cleared first. listener.onSuccess runs after the
     * last insert, and also when items is empty.
     */
    private static void saveMySubscribe(OnInitListener listener, ArrayList<SubscribeItem> items) {
        ContentResolver resolver = App.getAppResolver();
        for (SubscribeItem item : items) {
            ContentValues values = item.getContentValues();
            // 订阅时间
            values.put("ut", item.input_time * 1000);
            resolver.insert(MyTable.CONTENT_URI_SUBSCRIBE, values);
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Only the exception message reaches the listener. A null listener makes the failure silent.
     */
    private static void onMySubscribeFailed(OnInitListener listener, HttpException e) {
        if (listener != null) {
            listener.onError(e.getMessage());
        }
    }

    /**
     * 加载热搜
     */
    public static void loadRealTimeSearch() {
        // Only a success handler is given, and a non-empty itemValue is saved.
        RxHttp.call("real_time_search",
                it -> saveHotSearch(it));
    }

    /**
     * The value is written to the config table under hot_search through
     * DbHelper.updateConfigAsync. An empty value leaves the old entry in place.
     */
    private static void saveHotSearch(HttpResponse it) {
        String value = it.itemValue;
        if (!TextUtils.isEmpty(value)) {
            DbHelper.updateConfigAsync("hot_search", value);
        }
    }


    /**
     * Marks each item in res by whether the list from getLists with all-null arguments contains
     * it, which relies on SubscribeItem.equals. A null res is ignored. When that local list is
     * null or empty, res is left untouched, so items keep their incoming isSub instead of being
     * set to false.
     */
    public static void markSubscribed(ArrayList<SubscribeItem> res) {
        if (res != null) {
            SubscribeItem subscribeItem = new SubscribeItem();
            ArrayList<SubscribeItem> subscribeItems = subscribeItem.getLists(null,
                    null, null);
            final int size = res.size();
            if (subscribeItems != null && !subscribeItems.isEmpty()) {
                for (int i = 0; i < size; i++) {
                    SubscribeItem item = res.get(i);
                    item.isSub = subscribeItems.contains(item);
                }
            }
        }
    }

    /**
     * 上报应用打开
     */
    public static void collectStart() {
        // Sends the OS release string, the current network state and the app version name as
        // parameters. Both outcomes show only debug toasts.
        RxHttp.callParams("collect_start",
                it -> logCollectOpen((Map) it), (b, e) -> onCollectStartFailed(b, e),
                Build.VERSION.RELEASE, RxHttp.getNetWorkState(App.getAppContext()),
                PackageUtils.getVersionName());
    }

    /**
     * The response map is ignored, and only a debug toast reports the report.
     */
    private static void logCollectOpen(Map it) {
        ToastUtils.showDebugToast("己统计用户打开:");
    }

    /**
     * Failure shows a debug toast and nothing else, and the exception is discarded.
     */
    private static void onCollectStartFailed(boolean b, HttpException e) {
        ToastUtils.showDebugToast("统计用户打开失败!");
    }

    /**
     * 采集广告事件
     */
    public static void collectAdEvent(@AdType.Type int ad_alias, @AdEvent.Event String event, @AdSource.Source int ad_source, int value) {
        // Sends ad_alias, event, ad_source and value in that order. Both callbacks are empty, so
        // the caller gets no feedback.
        HttpManager.requestWithParams(null, "ad_collect", new HttpManager.ResponseParamsListener() {
            @Override
            public void onSuccess(boolean isCache, int errorCode, Map<String, String> headers, String result) {
            }

            @Override
            public void onFail(boolean isCache, Exception error) {
            }
        }, ad_alias, event, ad_source, value);
    }

    /**
     * 开屏幕广告
     */
    public static void loadOpenScreenAd() {
        // size keeps a 7.2 to 9.7 aspect from the screen width, and screensize is the full width
        // by height. For example, width 720 and height 1280 give 720x970 and 720x1280.
        int width = (int) App.sWidth;
        String size = width + "x" + (int) (width / 7.2f * 9.7f);
        String screensize = +width + "x" + (int) App.sHeight;
        RestApi.getApiService().adOpenscreen(size, screensize)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxActionSubscriber(it -> cacheOpenScreenAd((BaseResponseModel) it),
                        it -> clearOpenScreenAdCache((Throwable) it)));
    }

    /**
     * The ad is kept only if it has an image URL and isUrlEmpty is false. Otherwise slot 56 is set
     * to null, dropping any earlier ad. The image is downloaded only when its cache file does not
     * yet exist.
     */
    private static void cacheOpenScreenAd(BaseResponseModel it) {
        LocalAd items = (LocalAd) it.getItems();
        if (items != null && !TextUtils.isEmpty(items.imageUrl) && !items.isUrlEmpty()) {
            Loger.logInfo("缓存开屏广告:" + items.title + " thread:" + Thread.currentThread().getName());
            // The whole ad is stored as JSON in slot 56, the same slot cacheLocalAd writes, so
            // whichever response lands last decides what is cached.
            PrefernceUtils.setString(56, JsonUtils.toJson(items));
            File file = NetWorkConfig.getCacheFile(items.imageUrl);
            if (!file.exists()) {
                Loger.logDebug("缓存开屏页图片:" + file);
                ArticleUtils.downloadCover(items.imageUrl);
            }
        } else {
            PrefernceUtils.setString(56, null);
        }
    }

    /**
     * Any request error also clears slot 56, so a failed fetch leaves no cached open-screen ad.
     */
    private static void clearOpenScreenAdCache(Throwable it) {
        PrefernceUtils.setString(56, null);
    }

    /**
     * 取得启动图
     */
    public static void loadSplashAd() {
        // Same pattern as loadOpenScreenAd, but with no size parameters and a list of ads in the
        // response.
        RestApi.getApiService().adSplash()
                .compose(RxSchedulers.io_main())
                .subscribe(new RxActionSubscriber(it -> cacheLocalAd((BaseResponseModel) it),
                        it -> clearLocalAdCache((Throwable) it)));
    }


    /**
     * Picks one ad at random from the list; for example, with 3 ads, nextInt(3) gives 0, 1 or 2. A
     * null or empty list clears slot 56.
     */
    private static void cacheLocalAd(BaseResponseModel it) {
        Logcat.tag(TAG).print("本地广告-分栏: 获取 条广告");
        List<YouthAd> items = (List<YouthAd>) it.getItems();
        if (items != null && items.size() != 0) {
            YouthAd ad = items.get(new Random().nextInt(items.size()));
            // getItems() was already checked non-null above, so in practice only an empty imageUrl
            // on the chosen ad clears the slot here.
            if (it.getItems() == null || TextUtils.isEmpty(ad.imageUrl)) {
                PrefernceUtils.setString(56, null);
            } else {
                Loger.logInfo("缓存开屏广告:" + ad.title + " thread:" + Thread.currentThread().getName());
                // Stores the chosen ad in slot 56 and, as in cacheOpenScreenAd, downloads its
                // image only if it is not cached yet.
                PrefernceUtils.setString(56, JsonUtils.toJson(ad));
                File file = NetWorkConfig.getCacheFile(ad.imageUrl);
                if (!file.exists()) {
                    Loger.logDebug("缓存开屏页图片:" + file);
                    ArticleUtils.downloadCover(ad.imageUrl);
                }
            }
        } else {
            PrefernceUtils.setString(56, null);
        }
    }

    /**
     * A request error clears slot 56, the same as an empty response.
     */
    private static void clearLocalAdCache(Throwable it) {
        PrefernceUtils.setString(56, null);
    }


}
