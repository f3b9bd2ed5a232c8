/*
 * Builds the settings screen: it binds the annotated view fields, wires each row to a switch
 * toggle, a dialog or a sub-screen, and stores each choice in numbered preference keys. Lifecycle
 * order matters: onCreateView fills the fields, onViewCreated attaches listeners and the user
 * block, onActivityCreated sets up the title bar, switches and the hidden debug clicker, and
 * onResume refreshes the font label. When the fragment detaches, it turns push on or off to match
 * the push switch's stored value and posts an image-mode event on the bus.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callerio.news.helper.FontHelper;

import com.ldfs.wxkd.R;
import com.squareup.otto.Subscribe;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.UserInfoActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.event.ImageModeChangeEvent;
import com.lordenor.wxrd.event.LoginOutEvent;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.ui.debug.DebugListFragment;
import com.lordenor.wxrd.ui.dialog.SnackBar;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.NClick;
import com.lordenor.wxrd.util.PackageUtils;
import com.lordenor.wxrd.util.PromptUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.util.UmengManager;
import com.lordenor.wxrd.util.WebViewUtils;
import com.lordenor.wxrd.widget.SwitchView;
import com.lordenor.wxrd.widget.TitleBar;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.util.List;

/**
 * 设置主页
 */
public class SettingFragment extends MyFragment {

    @ID(id = R.id.titlebar_container)
    private TitleBar titleBar;

    @ID(id = R.id.tv_login_out)//退出登录
    TextView loginOutText;
    @ID(id = R.id.iv_push_message)
    private SwitchView pushSwitch;

    @ID(id = R.id.iv_share_flower)
    private SwitchView shareFlowerSwitch;

    @ID(id = R.id.iv_wx_share)
    private SwitchView wxShareSwitch;

    @ID(id = R.id.rl_user_info)
    View userInfoLayout;    //用户信息布局
    @ID(id = R.id.tv_name)
    TextView nameText;
    @ID(id = R.id.tv_name_info)//ID
    TextView idText;
    @ID(id = R.id.ci_cover)
    ImageView coverImage;

    @ID(id = R.id.tv_setting_version)
    private TextView versionText;

    @ID(id = R.id.tv_setting_font)
    TextView fontSizeText;

    @ID(id = R.id.tv_setting_not_wifi)
    TextView notWifiText;

    private NClick debugClicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Fills the @ID fields from the inflated view, so every later lifecycle step can use them
        // without calling findViewById.
        ViewHelper.init(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //消息推送
        view.findViewById(R.id.rl_message_push).setOnClickListener(this::onMessagePushClick);
        view.findViewById(R.id.rl_share_flower).setOnClickListener(this::onShareFlowerClick);

        view.findViewById(R.id.rl_wx_share).setOnClickListener(this::onWxShareClick);

        //关于我们
        view.findViewById(R.id.rl_setting_item_aboutus).setOnClickListener(this::openAboutUs);
        //字体设置
        view.findViewById(R.id.rl_setting_font).setOnClickListener(this::openFontSetting);

        //非WiFi网络流量
        view.findViewById(R.id.rl_setting_not_wifi).setOnClickListener(this::showNotWifiDialog);

        //检查更新
        view.findViewById(R.id.rl_setting_checknew).setOnClickListener(this::checkNewVersion);

        //清除缓存
        view.findViewById(R.id.tv_clear_cache).setOnClickListener(this::showClearCacheDialog);

        // When boolean preference 145 is set, a DebugListFragment is embedded in
        // ll_container_debug on top of the normal rows.
        if (PrefernceUtils.getBoolean(145)) {
            getChildFragmentManager().beginTransaction().replace(R.id.ll_container_debug, DebugListFragment.newInstance(true)).commit();
        }

        // The user block is shown only for a logged-in user; otherwise it stays hidden and gets no
        // click listener.
        if (App.isLogin()) {
            UserInfo userInfo = App.getUser();
            ImageLoaderHelper.getInstance().displayCircle(coverImage, userInfo.avatar);
            nameText.setText(userInfo.nickname);
            idText.setText("ID:" + userInfo.uid);
            userInfoLayout.setOnClickListener(this::openUserInfo);
            userInfoLayout.setVisibility(View.VISIBLE);
        } else {
            userInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Besides toggling the switch, each tap counts toward the debug gesture; debugClicker is
     * assigned in onActivityCreated, so this handler relies on that step having run first.
     */
    final void onMessagePushClick(View v) {
        pushSwitch.toggle();

        debugClicker.click();
    }


    final void onShareFlowerClick(View v) {
        shareFlowerSwitch.toggle();
    }

    final void onWxShareClick(View v) {
        wxShareSwitch.toggle();
    }

    final void openAboutUs(final View v) {
        Bundle bundle = new Bundle();
        bundle.putString("title", App.getStr(R.string.wx_setting_aboutus));
        String url = NetWorkConfig.buildKandianUrl("/about/about.html");
        bundle.putString("url", url);
        MoreActivity.startFragmentActivity((Activity) getActivity(), WebViewFragment.class, bundle);
    }

    final void openFontSetting(final View v) {
        MoreActivity.startFragmentActivity((Activity) getActivity(), SettingFontFragment.class, (Bundle) null);
    }


    /**
     * The checked row comes from int preference 132, defaulting to index 1 when nothing has been
     * saved yet.
     */
    final void showNotWifiDialog(final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("非WIFI网络流量");
        final String[] options = App.getStringArray(R.array.setting_not_wifi);
        int index = PrefernceUtils.getInt(132, 1);
        builder.setSingleChoiceItems(options, index, (dialog, which) -> onNotWifiOptionSelected(options, dialog, which));
        builder.show();
    }

    /**
     * Saves the chosen index, not its text, so the next dialog reopens on the same row; the label
     * is updated right away from the same options array.
     */
    private void onNotWifiOptionSelected(String[] options, DialogInterface dialog, int which) {
        notWifiText.setText(options[which]);
        PrefernceUtils.setInt(132, which);
        dialog.dismiss();
    }

    /**
     * Logs whatever Beta.getUpgradeInfo returns before the new check starts, so the log shows the
     * state known before this request.
     */
    final void checkNewVersion(final View v) {
        logUpgradeInfo();
        Beta.checkUpgrade();
    }

    final void showClearCacheDialog(final View v) {
        new SnackBar(getActivity(), App.getStr(R.string.clear_cache_info), App.getStr(R.string.ok), this::clearCache).show();
    }

    /**
     * A failure while clearing the WebView cache is caught and printed, so the server-side cache
     * clear and its completion prompt still run.
     */
    final void clearCache(final View v) {
        try {
            WebViewUtils.clearWebViewCache(getActivity());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ServerUtils.clearCache(false, this::showCacheClearedPrompt);
    }

    final void showCacheClearedPrompt() {
        // The prompt is anchored to the ll_container view of the hosting activity.
        PromptUtils.showCroutonWithId(getActivity(), App.getStr(R.string.cache_clear_finish), R.id.ll_container);
    }

    public static Fragment newInstance() {
        return new SettingFragment();
    }

    private void openUserInfo(final View v) {
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Writes every upgrade field on its own line in one error-level log entry; with no upgrade
     * info it logs a short note and returns.
     */
    private void logUpgradeInfo() {
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo == null) {
            Logcat.log("无升级信息");
            return;
        }
        StringBuilder info = new StringBuilder();
        info.append("id: ").append(upgradeInfo.id).append("\n");
        info.append("标题: ").append(upgradeInfo.title).append("\n");
        info.append("升级说明: ").append(upgradeInfo.newFeature).append("\n");
        info.append("versionCode: ").append(upgradeInfo.versionCode).append("\n");
        info.append("versionName: ").append(upgradeInfo.versionName).append("\n");
        info.append("发布时间: ").append(upgradeInfo.publishTime).append("\n");
        info.append("安装包Md5: ").append(upgradeInfo.apkMd5).append("\n");
        info.append("安装包下载地址: ").append(upgradeInfo.apkUrl).append("\n");
        info.append("安装包大小: ").append(upgradeInfo.fileSize).append("\n");
        info.append("弹窗间隔（ms）: ").append(upgradeInfo.popInterval).append("\n");
        info.append("弹窗次数: ").append(upgradeInfo.popTimes).append("\n");
        info.append("发布类型（0:测试 1:正式）: ").append(upgradeInfo.publishType).append("\n");
        info.append("弹窗类型（1:建议 2:强制 3:手工）: ").append(upgradeInfo.upgradeType).append("\n");
        info.append("图片地址：").append(upgradeInfo.imageUrl);
        Logcat.e(info.toString());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Title bar, version label and switches are set here rather than in onViewCreated; the
        // back button finishes the whole hosting activity.
        titleBar.setBackListener(this::closeActivity);
        titleBar.setTitle(R.string.setting_center);
        versionText.setText(PackageUtils.getVersionName());
        // All three switches use the inverted mapping, so an unset preference (false) shows as
        // switched on.
        initSwitch(pushSwitch, 0, true);
        initSwitch(shareFlowerSwitch, 39, true);
        initSwitch(wxShareSwitch, 43, true);

        //连续点击消息推送5次打开调试列表
        debugClicker = new NClick(5, 1000L) {
            @Override
            protected void doAction(Object... objs) {
                MoreActivity.startFragmentActivity((Activity) getActivity(), DebugListFragment.class, (Bundle) null);
            }
        };
    }

    private void closeActivity(View v) {
        getActivity().finish();
    }

    /**
     * Reads the stored boolean, inverts it when isReversal is true, and sets the switch without
     * animation. It then registers a listener that writes the inverse back. Example: stored false
     * gives a checked switch; unchecking it stores true.
     */
    private void initSwitch(SwitchView switchView, final int prefKey, final boolean isReversal) {
        boolean isOpen = PrefernceUtils.getBoolean(prefKey);
        if (isReversal) {
            isOpen = !isOpen;
        }
        switchView.setChecked(isOpen, false);
        switchView.setOnCheckedChangeListener((v, isChecked) -> saveSwitchState(prefKey, isReversal, v, isChecked));
    }

    /**
     * Mirrors initSwitch's inversion so that the value read at startup and the value written here
     * always round-trip to the same switch state.
     */
    static void saveSwitchState(int prefKey, boolean isReversal, SwitchView sv, boolean isChecked) {
        if (isReversal) {
            isChecked = !isChecked;
        }

        PrefernceUtils.setValue(prefKey, Boolean.valueOf(isChecked));
    }

    @Override
    public void onResume() {
        super.onResume();

        //显示字体大小
        int fontSize = FontHelper.getSafeFontSize();
        String[] options = App.getStringArray(R.array.font_size_option);
        fontSizeText.setText(options[fontSize]);
    }

    @Override
    public void onDetach() {
        // The result of this call is not used.
        App.getAppContext();
        // Key 0 is the same preference the push switch writes (inverted: true means off), so the
        // push service follows the switch when the screen is left.
        if (PrefernceUtils.isEnabled(0)) {
            UmengManager.getInstance().disablePush();
            Loger.logError(this, "解除友盟推送服务");
        } else if (isAppProcessRunning()) {
            Loger.logError(this, "初始化小米推送服务");
            Loger.logError(this, "初始化友盟推送服务");
            UmengManager.getInstance().enablePush();
        }
        // Posted on each detach, whatever the push outcome.
        BusProvider.post(new ImageModeChangeEvent(2000L));
        super.onDetach();
    }

    /**
     * Returns true only if the running process list holds an entry whose pid is this process and
     * whose name equals the package name. A process with the same pid but a different name fails
     * the check. When the system returns no list, it falls back to true.
     */
    private boolean isAppProcessRunning() {
        Context appContext = App.getAppContext();
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        if (processInfos != null) {
            String packageName = appContext.getPackageName();
            int myProcessId = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo.pid == myProcessId && packageName.equals(processInfo.processName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Subscribe
    public void onLoginOutEvent(LoginOutEvent event) {
        userInfoLayout.setVisibility(View.GONE);
    }
}
