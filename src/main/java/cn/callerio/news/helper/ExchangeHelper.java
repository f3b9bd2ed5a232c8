/*
 * Drives the exchange screen. initView wires the header holder's record row and banner. loadData
 * then fetches the user's balance when logged in, and the list of exchange options, whose status-1
 * entries are rendered through TaskAdapter. A click on an option is routed by its type and is_wap
 * fields to a web page, a credit page, or a WeChat check that can end in the WeChat pay page. The
 * holder, context and current WeixinImpl are kept as fields, so initView must run before loadData,
 * and the context must be an Activity because every navigation casts it.
 */
package cn.callerio.news.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.callerio.news.cons.UMUtils;
import cn.callerio.news.listener.CallBackListener;
import cn.callerio.news.listener.CallBackParamListener;
import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.model.BannerModel;
import cn.callerio.news.model.CheckWechatModel;
import cn.callerio.news.model.ExchangeListModel;
import cn.callerio.news.model.ExchangeModel;
import cn.callerio.news.net.BaseResponseModel;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.ListUtils;
import cn.callerio.news.utils.SP2Util;

import com.ldfs.wxkd.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.UserInfoActivity;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.share.AuthorizeManager;
import com.lordenor.wxrd.share.config.ShareConstants;
import com.lordenor.wxrd.share.impl.WeixinImpl;
import com.lordenor.wxrd.share.listener.AuthListener;
import com.lordenor.wxrd.ui.CreditActivity;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.lordenor.wxrd.ui.WechatPayFragment;
import com.lordenor.wxrd.ui.dialog.BindMobileHintDialog;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.ObjectUtils;
import com.lordenor.wxrd.util.StringUtils;
import com.lordenor.wxrd.util.TextFontUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.widget.DivideRelativeLayout;
import com.lordenor.wxrd.widget.listview.linearforlistview.LinearLayoutBaseAdapter;
import com.lordenor.wxrd.widget.listview.linearforlistview.LinearLayoutForListView;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Action2;

/**
 * 兑换中心
 */
public class ExchangeHelper {
    /**
     * Set by initView and cast to Activity for every page launch and dialog.
     */
    Context context;
    /**
     * Replaced by each bindWechat or authorizeWechat call; their anonymous listeners read this
     * field when the auth result arrives.
     */
    WeixinImpl weixinImpl;
    /**
     * Holds only the options with status 1 from the latest list response; rebuilt on each load.
     */
    private List<ExchangeModel> tasks;

    public static final String BINDING_WECHAT_PAY = "binding-wechat-pay";

    public void setContext(Context context) {
        this.context = context;
    }

    private ExchangeHelper.ViewHolder holder;
    private CallBackListener callBackListener;

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Must run before loadData: it stores the holder that loadData and the response handlers write
     * into.
     */
    public void initView(Context context, ExchangeHelper.ViewHolder holder) {
        setContext(this.context);
        this.context = context;
        this.holder = holder;
        holder.llRecord.setOnClickListener(view -> openExchangeRecord(context, view));
        // Each slide's image comes from BannerModel.image through the shared image loader.
        holder.bannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, BannerModel>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, BannerModel model, int position) {
                ImageLoaderHelper.getInstance().displayDefaultSafely(itemView, model.image);
            }
        });
        holder.bannerGuideContent.setDelegate(new BGABanner.Delegate<ImageView, BannerModel>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, BannerModel model, int position) {
                // Slides without a url are display-only; clicking them does nothing.
                if (!TextUtils.isEmpty(model.url)) {
                    WebViewFragment.openWebPage((Activity) context, "", model.url);
                }
            }
        });
    }

    private static void openExchangeRecord(Context context, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "duiba");
        bundle.putString("title", "");
        // The record page address is read from preference 173, with the built-in address as
        // fallback, and opened in WebViewFragment inside MoreActivity.
        bundle.putString("url", PrefernceUtils.getString(173, "http://app.example/duiba/callback?dbredirect=https%3a%2f%2ftrade.m.duiba.com.cn%2fcrecord%2frecord"));
        MoreActivity.startFragmentActivity((Activity) context, WebViewFragment.class, bundle);
    }

    public void loadData() {
        // The balance is fetched only for a logged-in user; the user config and the exchange list
        // load in every case, each request independent of the others.
        if (App.isLogin()) {
            RxHttp.callItem("user_center_info", UserInfo.class,
                    (action1, raw) -> updateUserInfo(action1, raw),
                    (param, e) -> onRequestError(param, e));
        }
        LoginHelper.fetchUserConfig();
        loadExchangeList(holder);
    }

    /**
     * Saves the response, then reads score from App.getUser() rather than from the response
     * object; a null response leaves the balance text unchanged.
     */
    private void updateUserInfo(UserInfo object, Map<String, String> headers) {
        if (object != null) {
            LoginHelper.saveUserInfo(object);
            int score = App.getUser().score;
            holder.tvDouzi.setText(App.getStr(R.string.my_user_radio_value, score));
            // Highlights the score within the formatted text in the red2 colour.
            TextFontUtils.applyForegroundColor(holder.tvDouzi, App.getResourcesColor(R.color.red2), score);
        }
    }

    /**
     * Failures only print the stack trace; the balance text keeps its previous value.
     */
    static void onRequestError(boolean param, HttpException e) {
        e.printStackTrace();
    }

    private void loadExchangeList(ViewHolder holder) {
        // Errors are only logged, so a failed request leaves the banner and option list as they
        // were.
        RestApi.getApiService().exchangeLists().compose(RxSchedulers.io_main())
                .subscribe((Action1<BaseResponseModel<ExchangeListModel>>) response -> {
                    showExchangeList(holder, response);
                }, throwable -> {
                    logError(throwable);
                });
    }

    private void showExchangeList(ViewHolder holder, BaseResponseModel<ExchangeListModel> response) {
        List<ExchangeModel> list = response.getItems().list;
        List<BannerModel> banner = response.getItems().banner;
        // One banner gives a static slide; two or more rotate automatically.
        holder.bannerGuideContent.setAutoPlayAble(banner.size() > 1);
        // The empty tip list means no slide captions are shown.
        holder.bannerGuideContent.setData(banner, new ArrayList<String>());
        updateTaskList(list, holder);
    }

    static void logError(Throwable throwable) {
        Logcat.error(throwable, "");
    }

    /**
     * Keeps only options with status 1; for example statuses [1, 0, 1] leave two rows. A null or
     * empty input ends the loop at once through ListUtils.isEmpty.
     */
    private void updateTaskList(List<ExchangeModel> tasks, ViewHolder holder) {
        this.tasks = new ArrayList<>();
        for (int i = 0; !ListUtils.isEmpty(tasks) && i < tasks.size(); i++) {
            ExchangeModel task = tasks.get(i);
            if (task.status == 1) {
                this.tasks.add(task);
            }
        }
        boolean haveTask = !ListUtils.isEmpty(this.tasks);
        // Old rows are cleared before binding so a reload does not stack new rows under earlier
        // ones. When nothing passes the filter, no adapter or click listener is set and the
        // container stays empty.
        if (holder.tasksLayout.getChildCount() > 0) {
            holder.tasksLayout.removeAllViews();
        }
        if (haveTask) {
            holder.tasksLayout.setAdapter(new TaskAdapter(context, this.tasks));
            holder.tasksLayout.setOnItemClickListener((view, object, position) -> onTaskClick(view, object, position));
        }
    }

    /**
     * The click event is logged before the phone check, so a click stopped by the bind-phone
     * dialog is still counted, plus a second event for the stop.
     */
    private void onTaskClick(View view, Object object, int idex) {
        ExchangeModel task = (ExchangeModel) object;
        if (task != null && !TextUtils.isEmpty(task.name)) {
            UMUtils.onEvent("user_exchange", task.name);
        }
        if (!checkBindPhone()) {
            UMUtils.onEvent("user_exchange_bind_phone");
            return;
        }
        // Type wechatweb and wechat are tested first; then is_wap 1 opens the credit page and
        // is_wap 2 a plain web page titled with the option name. Any other combination does
        // nothing.
        String url = task.url;
        if (task.type.equals("wechatweb")) {
            // Stores this option's WeChat app id and secret; bindWechat later reads WECHAT_APPID2
            // to create its WeixinImpl.
            SP2Util.putString("WECHAT_APPID2", task.appid);
            SP2Util.putString("WECHAT_APPSECRET2", task.appsecret);
            boolean tmpSwitch = PrefernceUtils.getBoolean(167);
            String tmpSwitchUrl = PrefernceUtils.getValue(168);
            // The web view opens only when preference 167 is on and preference 168 holds a URL
            // starting with http; otherwise the click only stores the credentials.
            if (tmpSwitch && !TextUtils.isEmpty(tmpSwitchUrl) && tmpSwitchUrl.startsWith("http")) {
                MoreActivity.startWebView((Activity) context, "", tmpSwitchUrl);
            }
        } else if (task.type.equals("wechat")) {
            // false means a successful check opens WechatPayFragment instead of notifying
            // callBackListener.
            checkWechatBinding(false);
        } else if (task.is_wap == 1) {
            Bundle bundle = new Bundle();
            // Only alipay and phonebill set a from value; other types reach CreditActivity without
            // one.
            switch (task.type) {
                case "alipay":
                    bundle.putString("from", "alipay");
                    break;
                case "phonebill":
                    bundle.putString("from", "phone");
                    break;
            }
            bundle.putBoolean("isNewOpen", true);
            bundle.putString("url", url);
            CreditActivity.start(context, bundle);
        } else if (task.is_wap == 2) {
            WebViewFragment.openWebPage((Activity) context, task.name, url);
        }
    }

    /**
     * Shows the bind-mobile dialog when a bound phone is required but missing.
     *
     * @return false if the dialog was shown
     */
    public boolean checkBindPhone() {
        // Defaults to true, so an absent user or preference 138 switched off lets the exchange go
        // on; only a present user with phone_status 0 is stopped.
        boolean bound = true;
        if (PrefernceUtils.getBoolean(138) && App.getUser() != null && App.getUser().phone_status == 0) {
            // The dialog's action opens the user-info screen in bind-phone mode.
            new BindMobileHintDialog((Activity) context, () -> openUserInfo()).show();
            bound = false;
        }
        return bound;
    }

    final void openUserInfo() {
        UserInfoActivity.startBindPhone((Activity) context, false);
    }

    public void checkWechatBinding(boolean useCallback) {
        // The check result arrives asynchronously; useCallback travels through the lambda to
        // choose between the callback and the pay page.
        checkWechat(context, (model, map) -> onWechatChecked(useCallback, model, map));
    }

    private void onWechatChecked(boolean useCallback, CheckWechatModel model, Map<String, String> params) {
        if (model != null) {
            openWechatPay(model, useCallback);
        }
    }

    /**
     * Does nothing when context or action is null. The request carries the withdraw WeChat id, and
     * action receives the parsed CheckWechatModel with a string map.
     */
    public static void checkWechat(Context context, Action2<CheckWechatModel, Map<String, String>> action) {
        if (context != null && action != null) {
            RxHttp.callItem(context, "wechat_callback", CheckWechatModel.class, action,
                    (param, e) -> showErrorToast(param, e), ShareConstants.getWithdrawWxId());
        }
    }

    static void showErrorToast(boolean param, HttpException e) {
        // Errors without a message produce no toast.
        if (e != null && !TextUtils.isEmpty(e.message)) {
            ToastUtils.showToast(e.message);
        }
    }

    /**
     * Notifies the callback listener when requested, otherwise opens the WeChat pay page.
     */
    public void openWechatPay(CheckWechatModel model, boolean useCallback) {
        if (model != null) {
            // With useCallback true but no listener set, control falls through to opening the pay
            // page.
            if (useCallback && callBackListener != null) {
                callBackListener.onCallBack();
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("CheckWechatModel", model);
                MoreActivity.startFragmentActivity((Activity) context, WechatPayFragment.class, bundle);
            }
        }
    }

    /**
     * Authorizes with the app id saved by a wechatweb click, then binds the returned authorization
     * under BINDING_WECHAT_PAY. Only a bind reply with z true goes on to openWechatPay; a reply
     * with z false shows nothing.
     */
    public void bindWechat(CheckWechatModel model, boolean useCallback) {
        weixinImpl = AuthorizeManager.get()
                .getInstance((Activity) context, WeixinImpl.class, SP2Util.getString("WECHAT_APPID2", "YOUR_WECHAT_APP_ID"));
        weixinImpl.setAuthListener(new AuthListener() {
            @Override
            public void onComplete(Object o) {
                // A null authorization response is reported as an auth failure.
                SendAuth.Resp resp = (SendAuth.Resp) o;
                if (resp != null) {
                    weixinImpl.bindAccount((Activity) context, resp, BINDING_WECHAT_PAY);
                } else {
                    ToastUtils.showToast(App.getStr(R.string.wx_auth_fail));
                }
            }

            @Override
            public void onFail(boolean z, Exception e) {
                ToastUtils.showToast(App.getStr(R.string.wx_auth_fail));
            }
        });
        weixinImpl.setRequestListener(new HttpManager.ResponseParamsListener() {
            @Override
            public void onSuccess(boolean z, int i, Map<String, String> map, String s) {
                if (z) {
                    openWechatPay(model, useCallback);
                }
            }

            @Override
            public void onFail(boolean z, Exception e) {
                ToastUtils.showStringResToast(R.string.wx_bind_faile);
            }
        });
        weixinImpl.authorize((Activity) context);
    }

    /**
     * Same authorize-then-bind sequence as bindWechat, but it uses the withdraw WeChat id and
     * hands the bind reply's string to listener instead of opening the pay page. A reply with z
     * false shows the auth-failure toast.
     */
    public void authorizeWechat(CallBackParamListener listener) {
        weixinImpl = AuthorizeManager.get()
                .getInstance((Activity) context, WeixinImpl.class, ShareConstants.getWithdrawWxId());
        weixinImpl.setAuthListener(new AuthListener() {
            @Override
            public void onComplete(Object o) {
                SendAuth.Resp resp = (SendAuth.Resp) o;
                if (resp != null) {
                    weixinImpl.bindAccount((Activity) context, resp, BINDING_WECHAT_PAY);
                } else {
                    ToastUtils.showToast(App.getStr(R.string.wx_auth_fail));
                }
            }

            @Override
            public void onFail(boolean z, Exception e) {
                ToastUtils.showToast(App.getStr(R.string.wx_auth_fail));
            }
        });
        weixinImpl.setRequestListener(new HttpManager.ResponseParamsListener() {
            @Override
            public void onSuccess(boolean z, int i, Map<String, String> map, String s) {
                if (z) {
                    listener.onCallBack(s);
                } else {
                    ToastUtils.showToast(App.getStr(R.string.wx_auth_fail));
                }
            }

            @Override
            public void onFail(boolean z, Exception e) {
                ToastUtils.showStringResToast(R.string.wx_bind_faile);
            }
        });
        weixinImpl.authorize((Activity) context);
    }

    /**
     * Header views of the exchange screen, filled by ButterKnife from the given root; a missing id
     * throws during construction.
     */
    public static class ViewHolder {
        @BindView(R.id.tasks_layout)
        LinearLayoutForListView tasksLayout;
        @BindView(R.id.banner_guide_content)
        BGABanner bannerGuideContent;
        @BindView(R.id.tv_douzi)
        TextView tvDouzi;
        @BindView(R.id.ll_douzi)
        LinearLayout llDouzi;
        @BindView(R.id.ll_record)
        LinearLayout llRecord;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Renders each exchange option as a freshly inflated item_withdrawal_task row, with no view
     * recycling.
     */
    public static class TaskAdapter extends LinearLayoutBaseAdapter<ExchangeModel> {

        private Context context;
        private List<ExchangeModel> taskList;

        public TaskAdapter(Context context, List<ExchangeModel> taskList) {
            super(context, taskList);
            this.context = context;
            this.taskList = taskList;
        }

        public void bindItem(int position, DivideRelativeLayout layout) {
            ExchangeModel model = getItem(position);
            ViewHolder holder = new ViewHolder(layout);
            // A null name or description becomes empty text before HTML parsing, so rows with
            // missing fields show blanks.
            ImageLoaderHelper.getInstance().displayDefaultSafely(holder.taskIcon, model.image);
            holder.leftTextView.setText(StringUtils.fromHtml(ObjectUtils.nullToEmpty(model.name)));
            holder.left_des.setText(StringUtils.fromHtml(ObjectUtils.nullToEmpty(model.desc)));
        }

        @Override
        public View getView(int position) {
            // Inflated without a parent, so the inflater applies no layout params from the row
            // root.
            DivideRelativeLayout layout = (DivideRelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.item_withdrawal_task, null, false);
            bindItem(position, layout);
            return layout;
        }

        /**
         * Inner holder, bound anew for each row; it is a separate class from the outer ViewHolder.
         */
        class ViewHolder {
            @BindView(R.id.task_icon)
            ImageView taskIcon;
            @BindView(R.id.left_textView)
            TextView leftTextView;
            @BindView(R.id.right_unComplete_textView)
            TextView rightUnCompleteTextView;
            @BindView(R.id.left_des)
            TextView left_des;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
