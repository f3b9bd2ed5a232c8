/*
 * Shows another user's profile page. The name and cover from the launching intent appear at once,
 * then a "user_page_info" request fills in level, gender, share count and income, and builds two
 * tabbed OtherUserInfoFragmentNew pages. The header, tabs and pager sit in a HeaderViewPager, and
 * its scroll position shifts the user block and fades in the title background. onCreate calls
 * ViewHelper.init after setContentView and before any @ID field is read.
 */
package com.lordenor.wxrd.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.list.adapter.SimpleFragmentPagerAdapter;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.ui.OtherUserInfoFragmentNew;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.widget.CircleImageView;
import com.woodys.core.widget.headerscroll.HeaderScrollHelper;
import com.woodys.core.widget.headerscroll.HeaderViewPager;
import com.woodys.core.widget.smarttablayout.SmartTabLayout;

import java.util.Map;

public class UserMainActivity extends MyActivity {

    @ID(id = R.id.iv_back)
    private View backButton;
    @ID(id = R.id.tv_title)
    private TextView titleView;
    @ID(id = R.id.bg)
    View background;
    @ID(id = R.id.status_bar_fix)
    View statusBarFix;
    @ID(id = R.id.titleBar)
    private View titleBar;
    @ID(id = R.id.scrollableLayout)
    HeaderViewPager scrollLayout;
    @ID(id = R.id.view_pager)
    private ViewPager viewPager;
    @ID(id = R.id.tabs)
    private SmartTabLayout tabLayout;

    private PagerAdapter pagerAdapter;

    @ID(id = R.id.ll_user_layout)
    LinearLayout userLayout;
    @ID(id = R.id.iv_user_cover)
    private CircleImageView coverImage;
    @ID(id = R.id.tv_user_name)
    private TextView nameView;
    @ID(id = R.id.iv_user_sex)
    private ImageView sexIcon;
    @ID(id = R.id.tv_user_level)
    private TextView levelView;
    @ID(id = R.id.tv_share_count)
    private TextView shareCountView;
    @ID(id = R.id.tv_income_total)
    private TextView incomeView;

    /**
     * Filled from the "uid", "name" and "cover" extras in onCreate; each stays null when the
     * intent has no extras.
     */
    private String userId;
    private String sessionId;
    private String userName;
    private String coverUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user);
        ViewHelper.init(this);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            userId = b.getString("uid");
            userName = b.getString("name");
            coverUrl = b.getString("cover");
        }
        handlePendingPush();
        backButton.setOnClickListener(v -> finish());
        // The title background and status-bar strip start fully transparent; the scroll listener
        // set in showUserInfo raises their alpha as the header scrolls.
        ViewCompat.setAlpha(background, 0.0f);
        ViewCompat.setAlpha(statusBarFix, 0.0f);
        titleView.setText(R.string.user_page);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus change, after layout, when getHeight no longer reports 0, so
        // the scroll layout gets the real title bar height rather than the 0 it would read in
        // onCreate.
        scrollLayout.setTopOffset(titleBar.getHeight());
    }

    private void handlePendingPush() {
        nameView.setText(userName);
        ImageLoaderHelper.getInstance().displayCover(coverImage, coverUrl);
        // The timestamp is in whole seconds, e.g. 1234567 ms becomes 1234, and the three values
        // are sent in this order with the call name.
        Object[] args = {userId, sessionId, System.currentTimeMillis() / 1000};
        // On success showUserInfo gets the parsed UserInfo; failures go to onRequestError, which
        // only prints the stack trace, so the page keeps just the name and cover.
        RxHttp.callItem(this, "user_page_info", UserInfo.class, this::showUserInfo, UserMainActivity::onRequestError, args);
    }

    final void showUserInfo(UserInfo item, Map b) {
        // The response can arrive after the activity is gone or with no body; in both cases the
        // views are left untouched.
        if (isActivityDestroyed() || item == null) return;
        levelView.setText(App.getStr(R.string.level_value, item.level));
        // Only gender 1 selects the icon; any other value leaves it unselected.
        sexIcon.setSelected(1 == item.gender);
        shareCountView.setText(App.getStr(R.string.total_share_value, item.share_num));
        incomeView.setText(App.getStr(R.string.total_income_value, item.total_income));
        // Without a uid in the response, the uid extra is used, or "0" if that is missing too, so
        // the Integer.valueOf calls below get a number. A non-numeric uid would throw
        // NumberFormatException.
        if (item.uid == null) item.uid = userId != null ? userId : "0";
        // Both pages get the same uid, name and cover and differ only in the last argument, 0 for
        // the first tab and 1 for the second; position i pairs with title i of user_main_array.
        final Fragment[] fragments = {
                OtherUserInfoFragmentNew.newInstance(Integer.valueOf(item.uid), userName, coverUrl, 0),
                OtherUserInfoFragmentNew.newInstance(Integer.valueOf(item.uid), userName, coverUrl, 1)
        };
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each fragment must implement HeaderScrollHelper.ScrollableContainer or this cast
                // fails; a tab switch makes the selected page the scroll layout's current
                // container.
                scrollLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments[position]);
            }
        });
        scrollLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Example: currentY 150 with maxY 300 moves the user block down 75 px (integer
                // division, so 151 also gives 75) and sets both alphas to 0.5, reaching 1 when
                // fully scrolled.
                ViewCompat.setTranslationY(userLayout, currentY / 2);
                float percent = 1.0f * currentY / maxY;
                ViewCompat.setAlpha(background, percent);
                ViewCompat.setAlpha(statusBarFix, percent);
            }
        });
        // Page 0 is set by hand to match setCurrentItem(0) below, since onPageSelected does not
        // fire for the starting page.
        scrollLayout.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragments[0]);
        if (pagerAdapter == null) {
            pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(),
                    fragments, App.getStringArray(R.array.user_main_array));
        }
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 3 keeps both fragments alive, so a tab switch recreates
        // neither.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * The cancel flag is ignored; every failure, cancelled or not, is only printed.
     */
    static void onRequestError(boolean cancel, HttpException e) {
        e.printStackTrace();
    }
}
