/*
 * Hosts three ranking lists in a ViewPager and keeps the pager in step with an OptionGroup of
 * tabs. Selecting a tab scrolls the pager. Each page change checks the matching tab and tells
 * every child page that implements OnPagerSelectListener which index is now current.
 */
package com.lordenor.wxrd.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.list.adapter.SimpleFragmentPagerAdapter;
import com.lordenor.wxrd.widget.OptionGroup;

/**
 * 排行榜碎片
 */

public class RankingListFragment extends MyFragment {

    @ID(id = R.id.og_tabs)
    OptionGroup tabs;
    @ID(id = R.id.vp_detail)
    private ViewPager pager;

    public static Fragment newInstance() {
        Fragment fragment = new RankingListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rankinglist, container, false);
        ViewHelper.init(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Tab index i maps to fragments[i], so this order must match the tabs in the layout; the
        // pages are rebuilt each time the activity is created.
        final Fragment[] fragments = {HotArticleListCompatFragment.newInstance(false), UserChartsListCompatFragment.newInstance(false), HotSpotListCompatFragment.newInstance(false),};
        pager.setAdapter(new SimpleFragmentPagerAdapter(getChildFragmentManager(), fragments));
        pager.setPageMargin(30);
        // Keeps all three pages alive, so none is destroyed when the user moves two pages away.
        pager.setOffscreenPageLimit(fragments.length);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tabs.setCheck(i);

                int length = fragments.length;
                // Every page gets the index, not only the selected one, so each can tell whether
                // it is the one showing.
                for (int j = 0; j < length; j++) {
                    if (fragments[j] instanceof RankingListFragment.OnPagerSelectListener) {
                        ((RankingListFragment.OnPagerSelectListener) fragments[j]).onPagerSelected(i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tabs.setOnCheckListener(this::selectPage);
    }

    final void selectPage(int position, String name) {
        pager.setCurrentItem(position, true);
    }

    /**
     * Implemented by pages that need to react when the pager changes page; it receives the newly
     * selected index.
     */
    public interface OnPagerSelectListener {

        void onPagerSelected(int position);
    }

}
