/*
 * Hosts two subscription pages, the user's own subscriptions and a recommended list, in a
 * ViewPager with a PagerStrip for tabs. Pages that implement OnSubscribeTabListener are given this
 * fragment's shared progress bar before the adapter is built. The add icon opens the subscription
 * search page and the back icon finishes the activity. A delivered SubscribePageSelect event
 * switches the pager to the page it names, and each page change is logged as an analytics event.
 */
package com.lordenor.wxrd.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.callerio.news.cons.UMUtils;

import com.ldfs.wxkd.R;
import com.squareup.otto.Subscribe;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.event.SubscribePageSelect;
import com.lordenor.wxrd.list.adapter.SimpleFragmentPagerAdapter;
import com.lordenor.wxrd.widget.PagerStrip;

public class SubscribeTabFragment extends MyFragment {


    /**
     * Lets a child page show loading in the parent's progress bar; it is bound once, in
     * onActivityCreated.
     */
    public interface OnSubscribeTabListener {

        void bindProgressBar(ProgressBar progressBar);
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    @ID(id = R.id.ps_strip)
    private PagerStrip strip;

    @ID(id = R.id.progressBar)
    private ProgressBar loadingBar;

    @ID(id = R.id.vp_pager)
    ViewPager pager;

    @ID(id = R.id.iv_back)
    ImageView backButton;

    private SimpleFragmentPagerAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribe_tab, container, false);
        ViewHelper.init(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_add_subscribe).setOnClickListener(v -> openSearch(v));
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void openSearch(View view){
        // Opens the search page with no arguments.
        MoreActivity.startFragmentActivity(getActivity(), AccountSubscribeSearchFragment.class, (Bundle) null);
    }

    private void onBackClicked(View view){
        getActivity().finish();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Fragment[] fragments = new Fragment[]{
                new MyAccountSubscribeFragment(),
                new AccountSubscribeFragment()
        };
        for (int i = 0, length = fragments.length; i < length; i++) {
            // Only pages implementing the interface receive the bar; the others are skipped.
            if (fragments[i] instanceof OnSubscribeTabListener) {
                ((OnSubscribeTabListener) fragments[i]).bindProgressBar(loadingBar);
            }
        }
        // Titles from account_subscribe_titles pair with the fragments by index, so the array
        // order must match the order of the pages.
        pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(),
                fragments, App.getStringArray(R.array.account_subscribe_titles));
        pager.setAdapter(pagerAdapter);
        // The limit of 3 exceeds the two pages, so both stay created while switching.
        pager.setOffscreenPageLimit(3);
        strip.setViewPager(pager);
        strip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 logs "subscribe_click" and any other page logs "subscribe_recommand".
                UMUtils.onEvent((position == 0 ? "subscribe_click" : "subscribe_recommand"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Subscribe
    public void onSubscribePageSelect(SubscribePageSelect event) {
        // Ignores events that arrive while detached, before the pager is bound, or without a
        // payload.
        if (getActivity() != null && pager != null && event != null) {
            pager.setCurrentItem(event.position);
        }
    }
}
