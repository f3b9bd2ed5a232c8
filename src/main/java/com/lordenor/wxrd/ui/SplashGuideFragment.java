/*
 * Shows a three-page onboarding pager with an indicator before the main screen. The skip view and
 * the start button both run nextAction, which is beginEnterApp. beginEnterApp shows the loading
 * bar and opens MainActivity, and its started flag lets that happen only once. The start button
 * appears only on the last page. Setting up the pager also asks ServerUtils to load the
 * open-screen ad and stores the current time under key 8. The window is marked secure while this
 * screen is shown.
 */
package com.lordenor.wxrd.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MainActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.list.adapter.GuideViewPagerAdapter;
import com.lordenor.wxrd.listener.OnDelayedClickListener;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.widget.indicator.ViewPagerIndicator;
import com.woodys.core.control.preference.preference.PrefernceUtils;

public class SplashGuideFragment extends MyFragment {

    @ID(id = R.id.vp_pager)
    private ViewPager guidePager;
    @ID(id = R.id.vi_indicator)
    private ViewPagerIndicator indicator;
    @ID(id = R.id.iv_first_icon)
    private ImageView firstIcon;
    @ID(id = R.id.tv_start_use)
    Button startButton;
    @ID(id = R.id.pb_progress)
    private ProgressBar loadingBar;
    @ID(id = R.id.rl_guide_layout)
    private View guideLayout;
    @ID(id = R.id.tv_skip_ad)
    private View skipView;
    /**
     * Set by beginEnterApp; both beginEnterApp and openMainActivity check it, so repeated clicks
     * start MainActivity only once.
     */
    private boolean started;

    private CountDownTimer countDownTimer;

    private Runnable nextAction;

    public static Fragment newInstance(Bundle args) {
        Fragment f = new SplashGuideFragment();
        // Arguments are attached before the fragment is handed out, as the platform requires for
        // later recreation.
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.setStartTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        ViewHelper.init(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays. getActivity()
        // is not null-checked here because onActivityCreated runs with the activity attached.
        enableSecureFlag();
        nextAction = this::beginEnterApp;
        // Both clicks take the same route through nextAction, so each is guarded by started.
        skipView.setOnClickListener(new OnDelayedClickListener(this::onSkipClicked));
        startButton.setOnClickListener(new OnDelayedClickListener(this::onStartClicked));
        initPager();
    }

    private void enableSecureFlag() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    final void beginEnterApp() {
        if (!started) {
            started = true;
            // The loading bar becomes visible before MainActivity starts and this activity
            // finishes.
            loadingBar.setVisibility(View.VISIBLE);
            openMainActivity();
        }
    }

    private void onSkipClicked(View view) {
        nextAction.run();
    }

    private void onStartClicked(View view) {
        nextAction.run();
    }

    private void initPager() {
        Fragment[] fragments = new Fragment[3];
        int[] colors = new int[]{-1, -1, -1};
        fragments[0] = GuideItemFragment.newInstance(R.drawable.guide_title1, R.drawable.guide_src1);
        fragments[1] = GuideItemFragment.newInstance(R.drawable.guide_title2, R.drawable.guide_src2);
        fragments[2] = GuideItemFragment.newInstance(R.drawable.guide_title3, R.drawable.guide_src3);
        FragmentManager fm = getChildFragmentManager();
        GuideViewPagerAdapter mAdapter = new GuideViewPagerAdapter(fm, fragments);
        guidePager.setAdapter(mAdapter);
        guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the last of the three pages, so the start button shows only there.
                startButton.setVisibility(2 == position ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The indicator is attached after the adapter is set, so it sees all three pages.
        indicator.setViewPager(guidePager);
        ServerUtils.loadOpenScreenAd();
        // Records when the guide was set up, under key 8.
        PrefernceUtils.setLong(8, System.currentTimeMillis());
    }

    private void openMainActivity() {
        if (started && null != getActivity()) {
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }
    }

    /**
     * Adds amount to each channel, but subtracts it from any channel that would pass 255. For
     * example, (250, 100, 0) with amount 20 gives (230, 120, 20). Alpha is dropped, because
     * Color.rgb returns an opaque color.
     */
    public int adjustColor(int color, int amount) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.rgb(red + amount > 0xFF ? red - amount : red + amount,
                green + amount > 0xFF ? green - amount : green + amount,
                blue + amount > 0xFF ? blue - amount : blue + amount);
    }
}
