/*
 * Shows a two-tab subscription screen. onCreate binds the views, wires the back and add buttons,
 * and builds the two fragments. It gives the shared progress bar to each fragment that implements
 * SubscribeTabFragment.OnSubscribeTabListener, then puts the fragments in a ViewPager driven by a
 * PagerStrip. Tab changes are sent as analytics events, and a SubscribePageSelect event from Otto
 * switches the visible tab.
 */
package com.lordenor.wxrd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ldfs.wxkd.R;
import com.squareup.otto.Subscribe;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.event.SubscribePageSelect;
import com.lordenor.wxrd.list.adapter.SimpleFragmentPagerAdapter;
import com.lordenor.wxrd.ui.AccountSubscribeFragment;
import com.lordenor.wxrd.ui.AccountSubscribeSearchFragment;
import com.lordenor.wxrd.ui.MyAccountSubscribeFragment;
import com.lordenor.wxrd.ui.SubscribeTabFragment;
import com.lordenor.wxrd.widget.PagerStrip;

import cn.callerio.news.cons.UMUtils;

public class MySubscribeTabActivity extends MyActivity {

    public interface OnTabClickListener{
        void onTabClick(int position);
    }

    @BindView(R.id.ps_strip) PagerStrip mPagerStrip;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.vp_pager) ViewPager mViewPager;
    @BindView(R.id.iv_back) ImageView iv_back;
    @BindView(R.id.iv_add_subscribe) ImageView iv_add_subscribe;
    private SimpleFragmentPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_subscribe_tab);
        // Must follow setContentView, because the required views are looked up in the layout just
        // set; every field used below depends on this binding.
        ButterKnife.bind(this);
        setupStatusBar();

        iv_add_subscribe.setOnClickListener(v -> openSearch(v));
        iv_back.setOnClickListener( v -> onBackClick(v));
        // Index 0 is MyAccountSubscribeFragment and index 1 is AccountSubscribeFragment; the
        // positions in onPageSelected and SubscribePageSelect refer to this order.
        Fragment[] fragments=new Fragment[]{
          new MyAccountSubscribeFragment(),new AccountSubscribeFragment()
        };
        for (Fragment f:fragments){
            // When both fragments implement the listener, they share one ProgressBar instance.
            if (f instanceof SubscribeTabFragment.OnSubscribeTabListener){
                ((SubscribeTabFragment.OnSubscribeTabListener)f).bindProgressBar(progressBar);
            }
        }
        pagerAdapter = new SimpleFragmentPagerAdapter(
          getSupportFragmentManager(),
          fragments,
          App.getStringArray(R.array.account_subscribe_titles)
        );
        mViewPager.setAdapter(pagerAdapter);

        // A limit of 3 keeps both pages of this two-page adapter alive, so swiping does not
        // destroy either fragment.
        mViewPager.setOffscreenPageLimit(3);
        mPagerStrip.setViewPager(mViewPager);
        mPagerStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 logs "subscribe_click"; any other position, which here can only be 1,
                // logs "subscribe_recommand".
                UMUtils.onEvent(position==0?"subscribe_click" : "subscribe_recommand");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void openSearch(View v) {
        MoreActivity.startFragmentActivity((Activity) this,AccountSubscribeSearchFragment.class,(Bundle) null);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
    @Subscribe
    public void onSubscribePageSelect(SubscribePageSelect pageSelect){
        // Otto calls this only while the activity is registered on the bus. The null checks skip
        // an event with no payload, and the position is used as-is as a page index.
        if (mViewPager !=null && pageSelect!=null){
            mViewPager.setCurrentItem(pageSelect.position);
        }
    }

    public interface OnSubscribeTabListener {
        void attachProgressBar(ProgressBar progressBar);
    }
}
