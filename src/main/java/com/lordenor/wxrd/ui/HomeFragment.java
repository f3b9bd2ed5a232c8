/*
 * Builds the home screen: a swipeable pager of channel list pages with a matching tab strip, in
 * either news or video mode depending on the argument flag. Channels come from a local cache, the
 * database, the server or a built-in JSON list, and every source ends in setChannels, which builds
 * the pager and tabs once and afterwards swaps their contents. Selecting a page is debounced, so
 * only the last selection within a short delay tells its page to load. Bus events add, reorder,
 * trim or select channels, and preference counters decide whether a review dialog, a red packet or
 * a popup appears on start.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerio.news.cons.UMUtils;
import cn.callerio.news.event.RedpackageEvent;
import cn.callerio.news.helper.ActionHelper;
import cn.callerio.news.helper.AdHelper;
import cn.callerio.news.helper.RedPackageHelper;
import cn.callerio.news.utils.ListUtils;
import cn.callerio.news.utils.SP2Util;

import com.flyco.roundview.RoundLinearLayout;
import com.ldfs.wxkd.R;
import com.squareup.otto.Subscribe;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.ChannelItem;
import com.lordenor.wxrd.bean.HotSearchInfo;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.event.ChannelClickEvent;
import com.lordenor.wxrd.event.ChannelSelectedEvent;
import com.lordenor.wxrd.event.ChannelSubscribeEvent;
import com.lordenor.wxrd.event.ImageModeChangeEvent;
import com.lordenor.wxrd.event.NetEvent;
import com.lordenor.wxrd.event.NotifyChannelEvent;
import com.lordenor.wxrd.event.RemoveActionEvent;
import com.lordenor.wxrd.event.SmallRedpackageEvent;
import com.lordenor.wxrd.event.UserInfoStatusEvent;
import com.lordenor.wxrd.list.adapter.SimpleFragmentStatePagerAdapter;
import com.lordenor.wxrd.list.recycler.MagicTabItemAdapter;
import com.lordenor.wxrd.listener.OperatListener;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.ui.dialog.CustomDialog;
import com.lordenor.wxrd.util.ChannelUtils;
import com.lordenor.wxrd.util.CheckUtils;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.PackageUtils;
import com.lordenor.wxrd.util.PromptUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.widget.CustomViewPager;
import com.woodys.core.control.anim.ThumbSlider;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.netstatus.NetCheckUtils;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.woodys.core.control.util.UnitUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import rx.android.schedulers.AndroidSchedulers;

public class HomeFragment extends MyFragment implements ViewPager.OnPageChangeListener, OperatListener {

    /**
     * Wait before the selected page is told to open its channel; a newer selection inside this
     * window cancels the older one.
     */
    private static final int POST_DELAY_MS = 200;
    /**
     * Argument key read in onActivityCreated; true switches the fragment to video tabs and hides
     * the search bar.
     */
    public static final String KEY_IS_VIDEO = "isVideo";

    public static Fragment newInstance(Bundle bundle) {
        HomeFragment instance = new HomeFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * The mode flag goes into a copy of the bundle, so the news and video tabs built from one bundle keep their own.
     */
    public static HomeFragment newInstanceWithMode(Bundle bundle, boolean isVideo) {
        // A null bundle gets a fresh small Bundle, so the flag can always be stored.
        bundle = bundle == null ? new Bundle(2) : new Bundle(bundle);
        bundle.putBoolean(KEY_IS_VIDEO, isVideo);
        HomeFragment instance = new HomeFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @ID(id = R.id.vp_pager) CustomViewPager viewPager;
    @ID(id = R.id.iv_grad_red_envelope) View gradRedEnvelope;
    @ID(id = R.id.rl_tab_layout) MagicIndicator tabIndicator;
    @ID(id = R.id.ll_red_packet_tip) RoundLinearLayout redPacketTip;
    @ID(id = R.id.iv_prompt_cat_manager) ImageView catManagerPrompt;
    @ID(id = R.id.iv_close) View closeButton;
    @ID(id = R.id.ll_title_layout) RelativeLayout titleLayout;
    @ID(id = R.id.iv_add_category) ImageView addCategoryButton;
    @ID(id = R.id.view_block) View blockView;
    @ID(id = R.id.view_crouton) FrameLayout croutonView;
    @ID(id = R.id.fake_status_bar) View fakeStatusBar;
    @ID(id = R.id.textView_hot_search) TextView hotSearchView;
    @ID(id = R.id.rl_home_search) RelativeLayout homeSearchLayout;

    /**
     * Channel list last given to setChannels; it is compared with the next list to decide whether
     * pages must be rebuilt.
     */
    List<ChannelItem> channels;
    private SimpleFragmentStatePagerAdapter pagerAdapter;
    private CommonNavigator navigator;
    /**
     * Delayed openChannelPage call still waiting on the tab indicator, kept so a newer selection
     * can remove it.
     */
    private Runnable pendingSelect;
    /**
     * Kept on the fragment instance rather than the view, so a recreated view can show it again
     * without another database query.
     */
    private String hotSearchText;
    /**
     * Position selected before the current one; onPageSelected reads it to post a
     * RemoveActionEvent for the page being left, then overwrites it.
     */
    private int lastPosition;
    private MagicTabItemAdapter tabItemAdapter;
    /**
     * Read from the arguments in onActivityCreated; every later branch between news and video
     * behaviour depends on it.
     */
    private boolean videoMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ViewHelper.init(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // videoMode must be read before the ad load and the view setup below, because both branch
        // on it.
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null)
            videoMode = getArguments().getBoolean(KEY_IS_VIDEO);
        AdHelper.getInstance(videoMode).loadAds(videoMode);
        homeSearchLayout.setVisibility(videoMode ? View.GONE : View.VISIBLE);
        fakeStatusBar.setBackgroundColor(App.getResourcesColor(R.color.white));
        if (videoMode)
            initVideoTabs();
        else
            loadChannels();
        // Read after loadChannels, which may already have raised this counter in showReviewPrompt:
        // if key 36 held 0, showReviewPrompt stores 1, so the category-manager prompt is offered
        // on that same start.
        int rcount = PrefernceUtils.getInt(36);
        if (!videoMode && rcount == 1) {
            ActionHelper.consumeFlag("prompt_cat_manager", () -> showCatPrompt());
        }
    }

    final void showCatPrompt() {
        catManagerPrompt.setVisibility(View.VISIBLE);
    }

    private void initVideoTabs() {
        // Cached JSON shows tabs at once; the server request below calls setChannels again, and
        // that second call rebuilds pages only if the list differs.
        String cached = SP2Util.getString("video_channel");
        if (!TextUtils.isEmpty(cached)) {
            List<ChannelItem> channels = JsonUtils.toTypedList(cached, ChannelItem.class);
            setChannels(channels);
        }
        ChannelUtils.requestVideoChannels(this::setChannels, HomeFragment::logChannelError);
        // The cast fails if the title's layout params are not RelativeLayout params; the exception
        // is caught so the rest of the video setup still runs.
        try {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            lp.topMargin = UnitUtils.dip2px(getActivity(), 0.0F);
            lp.height = UnitUtils.dip2px(getActivity(), 46.0F);
        } catch (Exception e) {
            e.printStackTrace();
        }
        blockView.setVisibility(View.GONE);
        titleLayout.setBackgroundColor(App.getResourcesColor(R.color.white));
        addCategoryButton.setImageResource(R.drawable.search_navsearch_icon2);
        addCategoryButton.setOnClickListener(v -> onSearchClick(v));
    }

    /**
     * Signature matches the error callback of requestVideoChannels; the failure is only printed
     * and the cached tabs stay in place.
     */
    static void logChannelError(boolean btRequest, HttpException throwable) {
        throwable.printStackTrace();
    }

    final void onSearchClick(View v) {
        Bundle bundle = new Bundle();
        // Opens search with an empty word, unlike the hot search bar, which passes its suggestion
        // under another key.
        bundle.putString("word", "");
        MoreActivity.startFragmentActivity((Activity) getActivity(), ComprehensiveSearchFragment.class, bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Android calls this before onActivityCreated; a saved suggestion from an earlier view is
        // reused, otherwise the database is queried.
        if (TextUtils.isEmpty(hotSearchText)) {
            loadHotSearch(hotSearchView);
        } else
            hotSearchView.setText(App.getStr(R.string.hot_search_hint, hotSearchText));
        hotSearchView.setOnClickListener(v -> onHotSearchClick(v));
        view.findViewById(R.id.iv_add_category).setOnClickListener(v -> onCatManagerClick(v));
        gradRedEnvelope.setOnClickListener(v -> onSignClick(v));
        redPacketTip.setOnClickListener(v -> onRedEnvelopeClick(v));
        closeButton.setOnClickListener(v -> onRedPacketTipClick(v));
    }

    final void onHotSearchClick(View v) {
        Bundle bundle = new Bundle();
        // Passes an empty string until the asynchronous hot search query has filled hotSearchText.
        bundle.putString("hot_text", TextUtils.isEmpty(hotSearchText) ? "" : hotSearchText);
        MoreActivity.startFragmentActivity((Activity) getActivity(), ComprehensiveSearchFragment.class, bundle);
    }

    final void onCatManagerClick(View v) {
        // Clearing the flag stops the category-manager prompt from being shown again by the check
        // in onActivityCreated.
        SP2Util.putBoolean("prompt_cat_manager", false);
        catManagerPrompt.setVisibility(View.GONE);
        MoreActivity.startFragmentActivity((Activity) getActivity(), ChannelEditFragment.class, (Bundle) null);
    }

    private void onSignClick(View v) {
        MoreActivity.startFragmentActivity((Activity) getActivity(), NewSignFragment.class, (Bundle) null);
        // Preference 96 makes the tip slide out only the first time; after it is set, clicks only
        // open the sign page.
        if (!PrefernceUtils.getBoolean(96, false)) {
            ThumbSlider slider = new ThumbSlider(null);
            slider.slideOut(redPacketTip);
            PrefernceUtils.putBoolean(96, true);
        }
    }

    private void onRedEnvelopeClick(View v) {
        MoreActivity.startFragmentActivity((Activity) getActivity(), NewSignFragment.class, (Bundle) null);
        if (!PrefernceUtils.getBoolean(96, false)) {
            ThumbSlider slider = new ThumbSlider(null);
            slider.slideOut(redPacketTip);
            PrefernceUtils.putBoolean(96, true);
        }
    }

    private void onRedPacketTipClick(View v) {
        // Unlike the two sign handlers, closing always slides the tip out and sets the flag,
        // without opening any page.
        ThumbSlider slider = new ThumbSlider(null);
        slider.slideOut(redPacketTip);
        PrefernceUtils.putBoolean(96, true);
    }

    private void loadHotSearch(TextView hotSearchView) {
        // Placeholder text is shown until the query returns, and stays if the stored list is
        // empty.
        hotSearchView.setText(App.getStr(R.string.search_like));
        // The database read is asynchronous; results are moved to the main thread before
        // showHotSearch touches the view.
        DbHelper.queryKeyAsync("hot_search").observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> showHotSearch(hotSearchView, json), Throwable::printStackTrace);
    }

    private void showHotSearch(TextView hotSearchView, String json) {
        // Only the first entry is used; an empty or unparsable list leaves the placeholder text.
        ArrayList<HotSearchInfo> searchInfos = JsonUtils.toList(json, HotSearchInfo.class);
        if (!ListUtils.isEmpty(searchInfos)) {
            final HotSearchInfo info = searchInfos.get(0);
            hotSearchText = info.name;
            hotSearchView.setText(App.getStr(R.string.hot_search_hint, hotSearchText));
        }
    }

    private void loadChannels() {
        Logcat.log("\u521d\u59cb\u5316\u9996\u9875\u6570\u636e");
        // Reads the local channel rows whose isNew column is "0", ordered by their sort column.
        ArrayList<ChannelItem> myChannels = new ChannelItem().getLists("isNew=?", new String[]{"0"}, "sort ASC");

        // The server is asked only when nothing is stored locally, an activity is attached and the
        // network is up; in every other case the local list, even an empty one, goes to
        // applyChannels.
        if (getActivity() != null && CheckUtils.isEmpty(myChannels) && NetCheckUtils.isNetworkAvailable(getActivity())) {
            ChannelUtils.syncChannels(channels -> onChannelsLoaded(myChannels, channels));
        } else {
            applyChannels(myChannels);
        }

        // \u4E0A\u4F20\u8BA2\u9605\u6570\u636E
        if (!TextUtils.isEmpty(App.getUid())) {
            // Only a user with a uid uploads subscriptions; a null callback means the result is
            // not handled here.
            ServerUtils.updateMySubscribe(null);
        }
        SP2Util.putBoolean("IS_ACTIVITY", false);
        // At most one prompt is chosen: a review dialog first, else a red packet, else popup 1,
        // and none of them in video mode.
        if (!videoMode && !showReviewPrompt()) {
            if (!RedPackageHelper.tryShowRedPacket(getActivity(), false)) {
                CustomDialog.create(getActivity()).showPopup(1);
            }
        }
    }

    private void onChannelsLoaded(ArrayList<ChannelItem> myChannels, List<ChannelItem> channels) {

        // An empty or missing server answer falls back to the local list, which leads
        // applyChannels to insert the defaults.
        if (channels == null || channels.size() == 0) {
            applyChannels(myChannels);
            Logcat.log("\u521d\u59cb\u5316\u9996\u9875\u6570\u636e-\u7F13\u5B58");
        } else {
            setChannels(channels);
            Logcat.log("\u521d\u59cb\u5316\u9996\u9875\u6570\u636e-\u670D\u52A1\u5668");
        }
    }

    private boolean showReviewPrompt() {
        if(getActivity() == null){
            return false;
        }
        // Counter 36 goes up on each start until it reaches 2; at 2 with key 37 never set, the
        // dialog shows once and key 37 is set, so later starts take the else branch and keep
        // counting past 2 without showing it.
        int count = PrefernceUtils.getInt(36);
        boolean isShow = false;
        if (count == 2 && PrefernceUtils.isUnset(37)) {
            PrefernceUtils.putBoolean(37, true);
            PromptUtils.showReviewDialog(getActivity(), R.string.review_app_info, (dialog, which) -> onReviewConfirm(dialog, which));
            isShow = true;
        } else
            PrefernceUtils.putInt(36, ++count);
        return isShow;
    }

    private void onReviewConfirm(DialogInterface dialog, int which) {
        // Both the dialog's buttons and which argument are ignored; this listener only opens the
        // app market.
        PackageUtils.openAppMarket(getActivity());
    }

    private void applyChannels(ArrayList<ChannelItem> myChannels) {
        // With no stored channels, the default list is written to the channel table
        // asynchronously, and onChannelsReady then hands the same list to setChannels.
        if (myChannels == null || myChannels.isEmpty()) {
            DbHelper.bulkInsertAsyncFlagged(MyTable.CONTENT_URI_COLUMN, HomeFragment::defaultChannels, this::onChannelsReady, true, new Pair[0]);
        } else {
            setChannels(myChannels);
        }
    }

    /**
     * Raw List so it matches the supplier that bulkInsertAsyncFlagged expects.
     */
    static List defaultChannels() {
        List<ChannelItem> channels = JsonUtils.toTypedList(
                "[{\"id\":\"0\",\"name\":\"\u63a8\u8350\",\"sname\":\"\u63a8\u8350\",\"down_refresh\":\"1\",\"is_use\":\"1\"},{\"id\":\"6\",\"name\":\"\u8981\u95fb\",\"sname\":\"\u8981\u95fb\",\"pic\":\"http:\\/\\/img.example\\/201608_29_293_57c408fbc0aef.jpg\",\"bookcount\":\"0\",\"down_refresh\":\"1\",\"realcount\":0},{\"id\":\"25\",\"name\":\"\u793e\u4f1a\",\"sname\":\"\u793e\u4f1a\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25u_567ce146224d8.jpg\",\"bookcount\":\"8942\",\"realcount\":\"8942\"},{\"id\":\"4\",\"name\":\"\u56fd\u5185\",\"sname\":\"\u56fd\u5185\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/201511_24_24s_56542211214f0.jpg\",\"bookcount\":\"1\",\"realcount\":\"1\"},{\"id\":\"19\",\"name\":\"\u5a31\u4e50\",\"sname\":\"\u5a31\u4e50\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25t_567ce1459587a.jpg\",\"bookcount\":\"9951\",\"realcount\":\"9951\"},{\"id\":\"3\",\"name\":\"\u5065\u5eb7\",\"sname\":\"\u5065\u5eb7\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25w_567ce1451fd8f.jpg\",\"bookcount\":\"9712\",\"realcount\":\"9712\"},{\"id\":\"2\",\"name\":\"\u7f8e\u6587\",\"sname\":\"\u7f8e\u6587\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25d_567ce144099d8.jpg\",\"bookcount\":\"6303\",\"realcount\":\"6303\"},{\"id\":\"9\",\"name\":\"\u6559\u80b2\",\"sname\":\"\u6559\u80b2\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_254_567ce14cec4d7.jpg\",\"bookcount\":\"7384\",\"realcount\":\"7384\"},{\"id\":\"11\",\"name\":\"\u8d22\u7ecf\",\"sname\":\"\u8d22\u7ecf\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25t_567ce1477a366.jpg\",\"bookcount\":\"6428\",\"realcount\":\"6428\"},{\"id\":\"1\",\"name\":\"\u56fd\u9645\",\"sname\":\"\u56fd\u9645\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25h_567ce1431aefb.jpg\",\"bookcount\":\"9818\",\"realcount\":\"9818\"},{\"id\":\"5\",\"name\":\"\u519b\u4e8b\",\"sname\":\"\u519b\u4e8b\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/201509_23_23k_56027b3339cf9.jpg\",\"bookcount\":\"5623\",\"realcount\":\"5623\"},{\"id\":\"15\",\"name\":\"\u4f53\u80b2\",\"sname\":\"\u4f53\u80b2\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25x_567ce148e8959.jpg\",\"bookcount\":\"7887\",\"realcount\":\"7887\"},{\"id\":\"10\",\"name\":\"\u79d1\u6280\",\"sname\":\"\u79d1\u6280\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25z_567ce1467b2cd.jpg\",\"bookcount\":\"9332\",\"realcount\":\"9332\"},{\"id\":\"17\",\"name\":\"\u65f6\u5c1a\",\"sname\":\"\u65f6\u5c1a\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25g_567ce14b9cf03.jpg\",\"bookcount\":\"7500\",\"realcount\":\"7500\"},{\"id\":\"13\",\"name\":\"\u6c7d\u8f66\",\"sname\":\"\u6c7d\u8f66\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25l_567ce14805084.jpg\",\"bookcount\":\"5324\",\"realcount\":\"5324\"}]",
                ChannelItem.class);
        // Sort values follow JSON order, so the first entry gets sort 0 and the fifteenth sort 14,
        // matching the "sort ASC" order loadChannels uses later.
        if (channels != null) {
            int len = channels.size();
            for (int i = 0; i < len; i++) {
                channels.get(i).sort = i;
            }
        }
        return channels;
    }

    private void onChannelsReady(List channels) {
        setChannels(channels);
    }

    /**
     * Every channel source ends here; the first call builds the pager, tab navigator and listener,
     * and later calls only replace pages and tabs.
     */
    public void setChannels(@NonNull List<ChannelItem> channels) {

        if (pagerAdapter == null) {
            pagerAdapter = new SimpleFragmentStatePagerAdapter(getChildFragmentManager(), createFragments(channels));
            // Keeps four pages on each side of the current one alive, so nearby channels keep
            // their state while swiping.
            viewPager.setOffscreenPageLimit(4);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(this);
            navigator = new CommonNavigator(getContext());
            navigator.setSkimOver(true);
            navigator.setAdapter(tabItemAdapter = new MagicTabItemAdapter(viewPager, videoMode, channels));
            tabIndicator.setNavigator(navigator);
            ViewPagerHelper.bind(tabIndicator, viewPager);
        } else {
            // When the stored list is empty or equal to the new one, nothing is rebuilt, but the
            // field below is still replaced.
            if (!ListUtils.isEmpty(this.channels)) {
                if (!this.channels.equals(channels)) {
                    pagerAdapter.setFragments(createFragments(channels));
                    navigator.setAdapter(tabItemAdapter = new MagicTabItemAdapter(viewPager, videoMode, channels));
                }
            }
        }
        this.channels = channels;
        // Always selects position 0 afterwards, which posts a delayed open for the first page even
        // if the pager shows another one.
        onPageSelected(0);
    }

    @NonNull
    private Fragment[] createFragments(List<ChannelItem> channels) {
        // A null or empty list is replaced by the built-in default list, so the pager never starts
        // with no pages unless that parse fails.
        if (channels == null || channels.isEmpty()) {
            try {
                channels = JsonUtils.toTypedList("[{\"id\":\"0\",\"name\":\"\u63a8\u8350\",\"sname\":\"\u63a8\u8350\",\"down_refresh\":\"1\",\"is_use\":\"1\"},{\"id\":\"6\",\"name\":\"\u8981\u95fb\",\"sname\":\"\u8981\u95fb\",\"pic\":\"http:\\/\\/img.example\\/201608_29_293_57c408fbc0aef.jpg\",\"bookcount\":\"0\",\"down_refresh\":\"1\",\"realcount\":0},{\"id\":\"25\",\"name\":\"\u793e\u4f1a\",\"sname\":\"\u793e\u4f1a\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25u_567ce146224d8.jpg\",\"bookcount\":\"8942\",\"realcount\":\"8942\"},{\"id\":\"4\",\"name\":\"\u56fd\u5185\",\"sname\":\"\u56fd\u5185\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/201511_24_24s_56542211214f0.jpg\",\"bookcount\":\"1\",\"realcount\":\"1\"},{\"id\":\"19\",\"name\":\"\u5a31\u4e50\",\"sname\":\"\u5a31\u4e50\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25t_567ce1459587a.jpg\",\"bookcount\":\"9951\",\"realcount\":\"9951\"},{\"id\":\"3\",\"name\":\"\u5065\u5eb7\",\"sname\":\"\u5065\u5eb7\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25w_567ce1451fd8f.jpg\",\"bookcount\":\"9712\",\"realcount\":\"9712\"},{\"id\":\"2\",\"name\":\"\u7f8e\u6587\",\"sname\":\"\u7f8e\u6587\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25d_567ce144099d8.jpg\",\"bookcount\":\"6303\",\"realcount\":\"6303\"},{\"id\":\"9\",\"name\":\"\u6559\u80b2\",\"sname\":\"\u6559\u80b2\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_254_567ce14cec4d7.jpg\",\"bookcount\":\"7384\",\"realcount\":\"7384\"},{\"id\":\"11\",\"name\":\"\u8d22\u7ecf\",\"sname\":\"\u8d22\u7ecf\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25t_567ce1477a366.jpg\",\"bookcount\":\"6428\",\"realcount\":\"6428\"},{\"id\":\"1\",\"name\":\"\u56fd\u9645\",\"sname\":\"\u56fd\u9645\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25h_567ce1431aefb.jpg\",\"bookcount\":\"9818\",\"realcount\":\"9818\"},{\"id\":\"5\",\"name\":\"\u519b\u4e8b\",\"sname\":\"\u519b\u4e8b\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/201509_23_23k_56027b3339cf9.jpg\",\"bookcount\":\"5623\",\"realcount\":\"5623\"},{\"id\":\"15\",\"name\":\"\u4f53\u80b2\",\"sname\":\"\u4f53\u80b2\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25x_567ce148e8959.jpg\",\"bookcount\":\"7887\",\"realcount\":\"7887\"},{\"id\":\"10\",\"name\":\"\u79d1\u6280\",\"sname\":\"\u79d1\u6280\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25z_567ce1467b2cd.jpg\",\"bookcount\":\"9332\",\"realcount\":\"9332\"},{\"id\":\"17\",\"name\":\"\u65f6\u5c1a\",\"sname\":\"\u65f6\u5c1a\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25g_567ce14b9cf03.jpg\",\"bookcount\":\"7500\",\"realcount\":\"7500\"},{\"id\":\"13\",\"name\":\"\u6c7d\u8f66\",\"sname\":\"\u6c7d\u8f66\",\"down_refresh\":\"1\",\"pic\":\"http:\\/\\/img.example\\/article_201512_25_25l_567ce14805084.jpg\",\"bookcount\":\"5324\",\"realcount\":\"5324\"}]",
                        ChannelItem.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Fragment[] fragments;
        // Only a failed parse of a null list reaches here; an empty list gives a zero-length
        // HomeListFragment array instead.
        if (channels == null) {
            fragments = new Fragment[0];
        } else {
            int count = channels.size();
            fragments = new HomeListFragment[count];
            for (int i = 0; i < count; i++) {
                ChannelItem channel = channels.get(i);
                // Each page gets its channel id as a string, its name and the mode, and shares
                // croutonView as the container for its prompts.
                fragments[i] = HomeListFragment.newVideoInstance(String.valueOf(channel.id), channel.name,
                        videoMode);
                ((HomeListFragment) fragments[i]).setPromptContainer(croutonView);
            }
        }
        return fragments;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {

        // Does nothing before setChannels has created the tab adapter or while it holds no items.
        if (tabItemAdapter != null && !tabItemAdapter.isEmpty()) {
            final ChannelItem item = tabItemAdapter.getItem(i);
            if (item != null) {
                // Removing the earlier Runnable means that when pages 1, 2 and 3 are selected
                // within 200 ms, only page 3 gets the open call.
                if (pendingSelect != null) {
                    tabIndicator.removeCallbacks(pendingSelect);
                }
                tabIndicator.postDelayed(pendingSelect = () -> openChannelPage(item, i), POST_DELAY_MS);
                UMUtils.onEvent("category", item.name);

            }
            Loger.logDebug("position:" + i + " lastPosition:" + lastPosition);
            // On the very first call lastPosition and i are both 0, so the event is posted for the
            // page just selected.
            ChannelItem channel = tabItemAdapter.getItem(lastPosition);
            if (channel != null) {
                BusProvider.post(new RemoveActionEvent(channel.id));
            }
            lastPosition = i;
        }

    }

    private void openChannelPage(final ChannelItem item, int i) {
        Bundle args = new Bundle();
        args.putString("id", String.valueOf(item.id));
        args.putString("name", item.name);
        // Operation 1 goes to the pager fragment at position i with the channel id and name; the
        // pager adapter routes it to that page.
        pagerAdapter.notifyFragmentOperation(i, 1, args);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onOperation(int what, Bundle args) {
        // Codes come from the page fragments calling back through OperatListener.
        switch (what) {
            case 2:
                if (pagerAdapter != null) {
                    int current = lastPosition;
                    // The loop runs for current-1 and current: with current 3 it calls
                    // onPageSelected(2) then onPageSelected(3), so the second call cancels the
                    // open posted for 2 and lastPosition ends at 3.
                    for (int i = current - 1; i < current + 1; i++) {
                        if (i >= 0) {
                            onPageSelected(i);
                        }
                    }
                }
                break;
            case 4:
                if (pagerAdapter != null) {
                    // Operation 4 is forwarded unchanged, with its args, to the page at
                    // lastPosition.
                    pagerAdapter.notifyFragmentOperation(lastPosition, what, args);
                }
                break;
        }
    }

    @Subscribe
    public void onChannelSubscribeEvent(ChannelSubscribeEvent event) {

        // Checking tabItemAdapter is enough for both adapters, since setChannels creates it only
        // after pagerAdapter.
        if (event == null || event.channel == null || tabItemAdapter == null)
            return;
        // Only subscriptions are handled; an unsubscribe event leaves both adapters unchanged.
        if (event.subscribed)
        {
            ChannelItem channel = event.channel;
            // The channel is appended to the tabs and the pages in the same call, so tab index and
            // page index stay aligned.
            tabItemAdapter.addItem(channel);
            pagerAdapter.addChannel(channel);
            tabItemAdapter.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
            onPageSelected(lastPosition);
        }
    }

    @Subscribe
    public void onChannelItemClickEvent(ChannelClickEvent event) {

        if (viewPager == null || tabItemAdapter == null) {
            return;
        }
        if (event != null && event.channel != null) {
            // A channel not found in the tabs gives -1, which is turned into the first page.
            int position = tabItemAdapter.indexOf(event.channel);
            viewPager.setCurrentItem(position < 0 ? 0 : position);
        }
    }

    @Subscribe
    public void onChannelItemClickEvent(ChannelSelectedEvent event) {

        // Ids of 0 or less are ignored, so this event cannot select the channel with id 0.
        if (event.id > 0 && tabItemAdapter != null) {
            int count = tabItemAdapter.getCount();
            for (int i = 0; i < count; i++) {
                ChannelItem channelItem = tabItemAdapter.getItem(i);
                if (event.id == channelItem.id) {
                    viewPager.setCurrentItem(i < 0 ? 0 : i);
                    return;
                }
            }
        }
    }

    @Subscribe
    public void onNotifyChannelEvent(NotifyChannelEvent event) {
        // Reordering applies only to news mode; empty lists are ignored so the pager is never
        // emptied.
        if (videoMode || event == null)
            return;
        List<ChannelItem> newChannelItems = event.channels;
        if (newChannelItems == null || newChannelItems.isEmpty())
            return;
        // The pager jumps at once, without animation, to where the shown channel sits in the new
        // list, or to 0 if it was removed.
        int currentItem = viewPager.getCurrentItem();
        ChannelItem newCurrentItem = tabItemAdapter.getItem(currentItem);
        int index = newChannelItems.indexOf(newCurrentItem);
        viewPager.setCurrentItem(index < 0 ? 0 : index, false);
        List<ChannelItem> oldChannels = tabItemAdapter.getItems();
        int newLen = newChannelItems.size();

        for (int i = 0; i < newLen; i++) {
            ChannelItem item = newChannelItems.get(i);
            // The position of each new channel is looked up in the list getItems returned, which
            // then decides between inserting a new channel and swapping an existing one into
            // place.
            int indexOf = oldChannels.indexOf(item);
            if (-1 == indexOf) {
                // Tabs and pages receive the same insert or swap at each step so the two stay
                // index-aligned.
                tabItemAdapter.insertItem(i, item);
                pagerAdapter.insertChannel(i, item);
            } else if (i != indexOf) {
                // 更换位置
                ChannelItem channel = tabItemAdapter.getItem(indexOf);
                if (null != channel) {
                }
                tabItemAdapter.swapItems(indexOf, i);
                pagerAdapter.swapFragments(indexOf, i);
            }
        }
        // Any entries left past the new length after the loop are cut from both adapters.
        int oldLen = oldChannels.size();
        if (newLen < oldLen) {
            tabItemAdapter.truncateFrom(newLen);
            pagerAdapter.truncateFrom(newLen);
        }
        // Looked up again so lastPosition points at the channel that was shown, or at 0 if it is
        // gone.
        index = newChannelItems.indexOf(newCurrentItem);
        int lastPosition = index >= 0 ? index : 0;
        this.lastPosition = lastPosition;
        tabItemAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        // Reselects the shown channel, which reposts the delayed open for its page.
        onPageSelected(lastPosition);
    }

    @Subscribe
    public void onNetChangeEvent(NetEvent event) {
    }

    @Subscribe
    public void onImageModeChangeEvent(ImageModeChangeEvent event) {
    }

    @Subscribe
    public void resfreshMessageStatus(UserInfoStatusEvent event) {
        // In news mode, an event carrying user info shows the red packet.
        if (event != null && event.userInfo != null && !videoMode) {
            RedPackageHelper.showRedPacket(getActivity());
        }
    }


    @Subscribe
    public void resfreshMessageStatus(SmallRedpackageEvent event) {
        if (!videoMode) {
            // Shows or hides the small red packet according to the event; the helper's return
            // value is ignored here.
            RedPackageHelper.tryShowRedPacket(getActivity(), event.show);
        }
    }

    @Subscribe
    public void resfreshRedpackage(RedpackageEvent event) {
        // Hides the red packet view that belongs to the host activity, not to this fragment's
        // layout.
        if (event != null && event.hide && getActivity() != null) {
            getActivity().findViewById(R.id.rl_red_packet).setVisibility(
                    View.GONE);
        }
    }
}
