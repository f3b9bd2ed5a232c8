/*
 * Shows a pager of web images opened at a given index, with a current/total counter, a back
 * control and an optional save control. onCreateView binds the views. onActivityCreated reads the
 * arguments "urls", "position" and "show", builds the adapter and keeps position in step with the
 * selected page. saveImage uses that position to pick the URL to save. Tapping an image, tapping
 * back or receiving operation action 5 finishes the host activity. Glide requests pause and resume
 * with the fragment, and the view bindings are released in onDestroy.
 */
package com.lordenor.wxrd.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.callerio.news.utils.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MyActivity;
import com.lordenor.wxrd.list.adapter.ImagePagerAdapter;
import com.lordenor.wxrd.listener.OperatListener;
import com.lordenor.wxrd.util.ImageUtils;
import com.lordenor.wxrd.widget.CustomViewPager;
import com.lordenor.wxrd.widget.swipeback.app.SwipeBackActivity;

/**
 * 查看图片
 */
public class ShowWebImageFragment extends MyFragment implements OperatListener {

    @BindView(R.id.vp_pager) CustomViewPager pager;
    @BindView(R.id.tv_count) TextView textView;
    @BindView(R.id.tv_down) View mSave;
    @BindView(R.id.iv_back) View back;

    private Unbinder unbinder;

    private ImagePagerAdapter adapter;

    String[] urls;
    int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_image_pager, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        StatusBarUtil.applyStatusBarColorWithAlpha(getActivity(), App.getResourcesColor(R.color.black), 80);

        Bundle args = getArguments();
        if(args != null){
            this.urls = args.getStringArray("urls");
            this.position = args.getInt("position");
            // The save control is shown unless "show" is explicitly false, so a missing key leaves
            // it visible.
            mSave.setVisibility(args.getBoolean("show" ,true) ? View.VISIBLE : View.GONE);
        }

        // When the fragment is detached it stops here, so only the arguments and the save
        // visibility have been applied.
        if (getActivity() == null) {
            return;
        }

        pager.setAdapter(adapter =new ImagePagerAdapter(getActivity() , urls, position));
        adapter.setOnClickListener(this::onCloseClick);
        back.setOnClickListener(this::onBackClick);
        pager.setCurrentItem(position);
        // The counter is one-based: position 0 with 5 URLs reads "1/5".
        textView.setText((position +1) + "/" + urls.length);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The parameter shadows the outer field, so this assignment writes the field, and
                // saveImage then saves the page now shown.
                ShowWebImageFragment.this.position =  position;
                textView.setText((position +1) + "/" + urls.length);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        final FragmentActivity activity = getActivity();
        if(activity != null){
            // Swipe-back is disabled on hosts that support it, and the status bar is set to black
            // on MyActivity hosts.
            if (activity instanceof SwipeBackActivity){
                ((SwipeBackActivity) activity).setSwipeBackEnabled(false);
            }

            if (activity instanceof MyActivity) {
                ((MyActivity) activity).setStatusBarColor(Color.BLACK);
            }
        }
    }

    private void onCloseClick(View view){
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    private void onBackClick(View view){
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tv_down)
    public void saveImage(View view) {
        // adapter is set only once onActivityCreated gets past its activity check, so a click
        // before that saves nothing.
        if (adapter != null) {
            ImageUtils.saveImage(urls[position] ,true);
        }
    }

    @Override
    public void onOperation(int action, Bundle argsOf) {
        // Only action 5 is handled; any other action is ignored.
        if (5 == action) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onDestroy() {
        if(unbinder != null)  unbinder.unbind();
        super.onDestroy();
    }
}
