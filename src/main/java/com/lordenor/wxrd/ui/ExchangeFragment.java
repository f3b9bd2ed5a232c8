/*
 * Shows an exchange screen with a banner, the user's score and a list of exchange options, and
 * routes a tapped option by its type. createContentView inflates the layout and binds the views,
 * so the later steps depend on it having run first. onActivityCreated then wires the record link
 * and the banner. Each onResume refreshes the score when logged in and requests the exchange list,
 * and onPause cancels that request. A loaded list fills the banner and then populateTasks. A row
 * tap passes ensureMobileBound, then opens the WeChat check, CreditActivity or a web page.
 * onDestroyView releases the bindings.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.callerio.news.helper.ExchangeHelper;
import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.model.BannerModel;
import cn.callerio.news.model.CheckWechatModel;
import cn.callerio.news.model.ExchangeListModel;
import cn.callerio.news.model.ExchangeModel;
import cn.callerio.news.net.BaseResponseModel;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.ListUtils;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.UserInfoActivity;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.rxhttp.HttpAction;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.ui.dialog.BindMobileHintDialog;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.ObjectUtils;
import com.lordenor.wxrd.util.StringUtils;
import com.lordenor.wxrd.util.TextFontUtils;
import com.lordenor.wxrd.widget.DivideRelativeLayout;
import com.lordenor.wxrd.widget.listview.linearforlistview.LinearLayoutBaseAdapter;
import com.lordenor.wxrd.widget.listview.linearforlistview.LinearLayoutForListView;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;

public class ExchangeFragment extends TitleBarFragment {

    @BindView(R.id.tasks_layout)
    LinearLayoutForListView tasksLayout;
    @BindView(R.id.banner_guide_content)
    BGABanner bannerGuideContent;


    /**
     * Holds the binding from createContentView until onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_douzi)
    LinearLayout llDouzi;
    @BindView(R.id.tv_douzi)
    TextView tvDouzi;


    private String title;
    /**
     * Rebuilt on every list load and holds only the entries whose status is 1.
     */
    private List<ExchangeModel> exchangeModels;
    /**
     * Kept so onPause can cancel a request still in flight. Null when no request is pending.
     */
    private Subscription exchangeListsSubscription;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;

    /**
     * Packs the screen title under "title" and the list endpoint URL under "url".
     */
    public static Bundle buildArguments() {
        Bundle args = new Bundle();
        args.putString("title", App.getStr(R.string.wx_exchange_title));
        args.putString("url", NetWorkConfig.getUrl("/exchange/lists"));
        return args;
    }

    @Override
    public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_withdrawal_activitys, container, false);
        // Binding here sets the view fields before onActivityCreated and the network callbacks use
        // them.
        unbinder = butterknife.ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("青豆兑换");

        // Despite its name, onBackClicked does not navigate back. It opens the record page in a
        // web view.
        llRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(v);
            }
        });

        bannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, BannerModel>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, BannerModel model, int position) {
                // Each banner item loads its image from model.image into the ImageView.
                ImageLoaderHelper.getInstance().displayDefaultSafely(itemView, model.image);
            }
        });

        bannerGuideContent.setDelegate(new BGABanner.Delegate<ImageView, BannerModel>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, BannerModel model, int position) {
                // Banner items with no url ignore taps.
                if (!TextUtils.isEmpty(model.url)) {
                    WebViewFragment.openWebPage(getActivity(), "", model.url);
                }
            }
        });


    }

    /**
     * 打开兑换记录页面
     */
    private void onBackClicked(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "duiba");
        bundle.putString("title", "");
        // The URL comes from preference key 173. The literal is the fallback used when no value is
        // stored.
        bundle.putString("url", PrefernceUtils.getString(173,
                "http://app.example/duiba/callback?dbredirect=https%3a%2f%2ftrade.m.duiba.com.cn%2fcrecord%2frecord"));
        // The web page is hosted in MoreActivity through WebViewFragment, with an empty title.
        MoreActivity.startFragmentActivity(getActivity(), WebViewFragment.class, bundle);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onResume() {
        super.onResume();
        // The score is fetched only for a logged-in user. The exchange list below loads whether or
        // not the user is logged in.
        if (App.isLogin()) {
            RxHttp.callItem("user_center_info", UserInfo.class, new Action2() {
                @Override
                public void call(Object data, Object additional) {
                    refreshScore((UserInfo) data, (Map) additional);
                }
            }, new HttpAction() {
                @Override
                public void call(boolean flag, HttpException exception) {
                    onExchangeError(flag, exception);
                }
            });
        }
        LoginHelper.fetchUserConfig();
        // Every resume starts a fresh request. onPause cancels the previous one, so at most one is
        // pending at a time.
        loadExchangeLists();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops the callbacks from touching views while the fragment is paused. Nulling
        // lets the next resume start cleanly.
        if (exchangeListsSubscription != null) {
            exchangeListsSubscription.unsubscribe();
            exchangeListsSubscription = null;
        }
    }


    private void refreshScore(UserInfo data, Map additional) {
        // A null payload leaves the previous score on screen.
        if (data != null) {
            LoginHelper.saveUserInfo(data);
            // The score is read back from App.getUser() after saveUserInfo, not from data
            // directly.
            int score = App.getUser().score;
            // The score is formatted into the my_user_radio_value string. It is then passed with
            // the red2 color to TextFontUtils.
            tvDouzi.setText(App.getStr(R.string.my_user_radio_value, score));
            TextFontUtils.applyForegroundColor(tvDouzi, App.getResourcesColor(R.color.red2), score);
        }
    }

    static void onExchangeError(boolean flag, HttpException exception) {
        // The flag argument is ignored. The failure is only printed.
        exception.printStackTrace();
    }

    /**
     * 从网络读取数据
     */

    private void loadExchangeLists() {
        // The response goes through the RxSchedulers.io_main transformer before subscribing.
        // Success goes to onExchangeListsLoaded and errors go to logError.
        exchangeListsSubscription = RestApi.getApiService().exchangeLists()
                .compose(RxSchedulers.io_main())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onExchangeListsLoaded((BaseResponseModel) o);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        logError((Throwable) o);
                    }
                });

    }


    private void onExchangeListsLoaded(BaseResponseModel items) {
        // The list and the banner data both come from the same ExchangeListModel payload.
        List<ExchangeModel> list = ((ExchangeListModel) items.getItems()).list;
        List<BannerModel> bannerList = ((ExchangeListModel) items.getItems()).banner;
        // Autoplay runs only with more than one banner. One banner stays still, and so do zero.
        bannerGuideContent.setAutoPlayAble(bannerList.size() > 1);
        // Only images are shown, so an empty tips list goes with the banners.
        bannerGuideContent.setData(bannerList, new ArrayList<String>());
        populateTasks(list);
    }

    private static void logError(Throwable throwable) {
        Logcat.error(throwable, "");
    }


    /**
     * 遍历并构造 tasks
     */
    private void populateTasks(List<ExchangeModel> exchangeTasks) {
        exchangeModels = new ArrayList<>();
        // The emptiness check sits in the loop condition, so the loop never reads size when
        // ListUtils reports the list as empty. For example, statuses [1, 0, 1] keep two models.
        for (int i = 0; !ListUtils.isEmpty(exchangeTasks) && i < exchangeTasks.size(); i++) {
            ExchangeModel task = exchangeTasks.get(i);
            if (task.status == 1) {
                exchangeModels.add(task);
            }
        }
        boolean tasksIsEmpty = ListUtils.isEmpty(exchangeModels);
        // Old rows are removed before the new adapter is set. When no entry has status 1, the area
        // is left empty and no adapter or click listener is attached.
        if (tasksLayout.getChildCount() > 0) {
            tasksLayout.removeAllViews();
        }
        if (!tasksIsEmpty) {
            tasksLayout.setAdapter(new TaskAdapter(getContext(), exchangeModels));
            tasksLayout.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, Object parent, int position) {
                    onTaskItemClick(v, parent, position);
                }
            });


        }
    }

    /**
     * parent is the row's data object, which is cast to ExchangeModel below.
     */
    private void onTaskItemClick(View v, Object parent, int position) {
        // 未绑定手机号时提示用户去绑定
        if (!ensureMobileBound()) {
            return;
        }
        ExchangeModel model = (ExchangeModel) parent;
        String url = model.url;
        // "wechat" takes priority over is_wap. Otherwise is_wap 1 opens CreditActivity and is_wap
        // 2 opens a web page titled with model.name. Any other is_wap value does nothing.
        if (model.type.equals("wechat")) {
            startWechatExchange();
        } else if (model.is_wap == 1) {
            Bundle bundle = new Bundle();
            // Only "phonebill" and "alipay" add a "from" extra. Other types pass just the url.
            switch (model.type) {
                case "phonebill":
                    bundle.putString("from", "phone");
                    break;
                case "alipay":
                    bundle.putString("from", "alipay");
                    break;
                default:
                    break;
            }
            bundle.putString("url", url);
            CreditActivity.start(getActivity(), bundle);
        } else if (model.is_wap == 2) {
            WebViewFragment.openWebPage(getActivity(), model.name, url);
        }

    }

    /**
     * 需要绑定手机号而用户尚未绑定时，弹出绑定提示。
     *
     * @return true 表示需要继续执行之后的操作
     */
    private boolean ensureMobileBound() {
        // When preference flag 138 is false, no phone check is made and the tap proceeds.
        if (!PrefernceUtils.getBoolean(138)) {
            return true;
        }
        // The tap proceeds for a null user or any phone_status other than 0. Only a logged user
        // with phone_status 0 gets the dialog, and the method returns false.
        if (App.getUser() == null || App.getUser().phone_status != 0) {
            return true;
        } else {
            // Confirming the dialog opens the user info screen so the phone can be bound. The tap
            // itself is not resumed.
            new BindMobileHintDialog(getActivity(), new Action0() {
                @Override
                public void call() {
                    openUserInfo();
                }
            }).show();
        }
        return false;
    }

    /**
     * 跳转到用户信息界面
     */
    final void openUserInfo() {
        // Opens UserInfoActivity through startBindPhone with false as its flag.
        UserInfoActivity.startBindPhone(getActivity(), false);
    }


    private void startWechatExchange() {
        // ExchangeHelper.checkWechat reports back through onWechatChecked, with the result model
        // and a map.
        ExchangeHelper.checkWechat(getActivity(), new Action2() {
            @Override
            public void call(Object o, Object o2) {
                onWechatChecked((CheckWechatModel) o, (Map) o2);
            }
        });
    }

    private void onWechatChecked(CheckWechatModel data, Map additional) {
        // A null result from the check opens nothing.
        if (data != null) {
            openWechatPay(data);
        }
    }

    private void openWechatPay(CheckWechatModel checkWechat) {
        Bundle result = new Bundle();
        // WechatPayFragment receives the check result under the key "CheckWechatModel", hosted in
        // MoreActivity.
        result.putParcelable("CheckWechatModel", checkWechat);
        MoreActivity.startFragmentActivity(getActivity(), WechatPayFragment.class, result);
    }

    /**
     * Each call to getView inflates a new row and fills it from the model at that position. Rows
     * are never reused.
     */
    class TaskAdapter extends LinearLayoutBaseAdapter<ExchangeModel> {
        private Context context;

        public TaskAdapter(Context context, List<ExchangeModel> data) {
            super(context, data);
            this.context = context;
        }

        public void bindView(int position, DivideRelativeLayout view) {
            final ExchangeModel task = getItem(position);
            // A new ViewHolder is bound for every row, because no holder is stored on the view.
            ViewHolder holder = new ViewHolder(view);
            ImageLoaderHelper.getInstance().displayDefaultSafely(holder.taskIcon, task.image);
            // A null name or desc becomes an empty string before HTML parsing, so the row shows
            // blank text instead of failing.
            holder.leftTextView.setText(StringUtils.fromHtml(ObjectUtils.nullToEmpty(task.name)));
            holder.left_des.setText(StringUtils.fromHtml(ObjectUtils.nullToEmpty(task.desc)));
        }

        @Override
        public View getView(int position) {
            // The row is inflated without a parent, so layout params from the parent are not
            // applied at inflation time.
            DivideRelativeLayout inflate = (DivideRelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_withdrawal_task, null, false);
            bindView(position, inflate);
            return inflate;
        }

        class ViewHolder {
            @BindView(R.id.task_icon)
            ImageView taskIcon;
            @BindView(R.id.left_textView)
            TextView leftTextView;
            @BindView(R.id.left_des)
            TextView left_des;
            @BindView(R.id.right_unComplete_textView)
            TextView rightUnCompleteTextView;

            ViewHolder(View view) {
                // ButterKnife fills the four holder fields from the inflated row.
                ButterKnife.bind(this, view);
            }
        }


    }


    /*绑定微信*/
    public static final String bindingWechatPay = "binding-wechat-pay";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding runs only if createContentView stored a binding. It clears the fragment's view
        // fields.
        if (unbinder != null)
            unbinder.unbind();
    }
}
