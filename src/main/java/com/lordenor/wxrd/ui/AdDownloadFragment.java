/*
 * Shows one native ad, taken from the static adData field, as a download page and follows its
 * download progress. onActivityCreated copies adData into shownAdData, fills the texts, sizes the
 * banner and labels the button, or closes the activity when there is no ad. A button click
 * forwards to the ad's onClicked and logs an event for the status. For statuses 0 and 4 it also
 * starts a 200 ms poll whose ticks run updateProgress. onDestroyView clears shownAdData, so the
 * next poll tick sees no ad and unsubscribes.
 */
package com.lordenor.wxrd.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.callerio.news.cons.UMUtils;
import cn.callerio.news.model.ConfigExplainModel;
import cn.callerio.news.net.RxSchedulers;

import com.ldfs.wxkd.R;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.widget.DivideRelativeLayout;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

/**
 * 广点通 下载
 */
public class AdDownloadFragment extends TitleBarFragment {
    @BindView(R.id.iv_big)
    ImageView ivBig;
    @BindView(R.id.iv_small_logo)
    ImageView ivSmallLogo;
    @BindView(R.id.dl_download)
    DivideRelativeLayout dlDownload;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Assigned only on a click that sees status 0 or 4 while the field is still null.
     * updateProgress ends it when the download reaches 100 or the screen goes away.
     */
    private Subscription progressSubscription;
    /**
     * This is an instance copy of the static ad, so the click handler and the poll keep using this
     * screen's ad. onDestroyView also compares it with adData to decide whether to clear the
     * static field.
     */
    private NativeADDataRef shownAdData;
    /**
     * This is static and shared across instances. onDestroyView sets it back to null while it still
     * holds the ad this screen showed, so callers must assign it again before each show.
     */
    public static NativeADDataRef adData;

    @Override
    public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ad_download_fragment, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The prompt comes from remote config and is parsed as HTML. When it is empty the layout's
        // own text stays.
        if (!TextUtils.isEmpty(ConfigExplainModel.get().ad_download_prompt)) {
            tvPrompt.setText(Html.fromHtml(ConfigExplainModel.get().ad_download_prompt));
        }
        // With no ad there is nothing to show, so the hosting activity is finished and no view is
        // filled.
        if (adData == null) {
            if (getActivity() != null)
                getActivity().finish();
        } else {
            shownAdData = adData;
            setTitle(adData.getTitle());
            tvName.setText(adData.getTitle());
            tvDes.setText(adData.getDesc());

            float width = App.sWidth;//屏幕宽度
            ViewGroup.LayoutParams params = ivBig.getLayoutParams();
            // The banner is given the full screen width and a 1280:720 aspect, rounded by adding
            // 0.5 before the int cast. For width 1080: 1080/1280*720 = 607.5, plus 0.5 gives 608.
            params.width = (int) ((width / 1) + 0.5f);//长度 = 屏幕宽度/ 1
            params.height = (int) ((width / 1280 * 720) + 0.5f);// 高度 = 屏幕宽度 / 16 *9
            ivBig.requestLayout();

            ImageLoaderHelper.getInstance().displayDefaultSafely(ivBig, adData.getImgUrl());
            ImageLoaderHelper.getInstance().displayDefaultSafely(ivSmallLogo, adData.getIconUrl());

            // Only statuses 1, 2 and 8 get their own label. Any other status leaves the button
            // text from the layout.
            if (adData.getAPPStatus() == 1)
                tvSure.setText("立即启动");
            if (adData.getAPPStatus() == 2)
                tvSure.setText("立即更新");
            if (adData.getAPPStatus() == 8)
                tvSure.setText("立即安装");

            tvSure.setOnClickListener(v -> {
                onBackClicked(v);
            });
        }
    }


    private void onBackClicked(View view) {
        NativeADDataRef adData = shownAdData;
        // The status is read after onClicked has run, so the logged label and the poll decision
        // both use what the ad reports after the click.
        adData.onClicked(view);
        if (adData.getAPPStatus() == 0) {
            UMUtils.onEvent("ad_download_gdt", "开始下载");
        } else if (adData.getAPPStatus() == 1) {
            UMUtils.onEvent("ad_download_gdt", "立即启动");
        } else if (adData.getAPPStatus() == 2) {
            UMUtils.onEvent("ad_download_gdt", "立即更新");
        } else if (adData.getAPPStatus() == 4) {
            UMUtils.onEvent("ad_download_gdt", "下载中");
        } else if (adData.getAPPStatus() == 8) {
            UMUtils.onEvent("ad_download_gdt", "立即安装");
        } else if (adData.getAPPStatus() == 18) {
            UMUtils.onEvent("ad_download_gdt", "下载失败");
        }
        // The poll starts only for statuses 0 and 4, and only when no subscription exists yet, so
        // repeated clicks do not stack pollers. Errors from the stream are only printed.
        if ((adData.getAPPStatus() == 0 || adData.getAPPStatus() == 4) && progressSubscription == null) {
            progressSubscription = Observable
                    .interval(200, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.io_main())
                    .subscribe(num -> updateProgress(num), throwable -> {
                        throwable.printStackTrace();
                    });
        }
    }

    private void updateProgress(Long num) {
        NativeADDataRef adData = shownAdData;
        // A finishing or detached activity, or an ad cleared by onDestroyView, ends the poll on
        // this tick before any view is touched.
        if (getActivity() == null || getActivity().isFinishing() || adData == null) {
            progressSubscription.unsubscribe();
            return;
        }
        int progress = adData.getProgress();
        // A negative progress skips the tick but keeps polling.
        if (progress < 0) return;
        if (progress < 100) {
            // On the first tick below 100 the bar is still GONE. That tick switches the button to
            // plain text over the bar, and later ticks only update the text and value. Progress 42
            // shows "已下载:42%".
            if (progressBar.getVisibility() == View.GONE) {
                tvSure.setBackgroundResource(R.color.transparent);
                tvSure.setTextColor(App.getResourcesColor(R.color.main_font_color));
                progressBar.setVisibility(View.VISIBLE);
            }
            tvSure.setText(String.format("已下载:%s", progress + "%"));
            progressBar.setProgress(progress);
        } else {
            // At 100 or more the bar is hidden, the button goes back to the orange install style,
            // and polling stops.
            progressBar.setVisibility(View.GONE);
            tvSure.setText("立即安装");
            tvSure.setBackgroundResource(R.drawable.orange_btn_selector);
            tvSure.setTextColor(App.getResourcesColor(R.color.white));
            progressSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        // The static field is cleared only while it still refers to this screen's ad, so an ad
        // assigned for a newer screen is kept.
        if (adData == shownAdData)
            adData = null;
        shownAdData = null;
        super.onDestroyView();
    }
}
