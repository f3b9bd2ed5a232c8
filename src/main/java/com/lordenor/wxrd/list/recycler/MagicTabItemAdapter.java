package com.lordenor.wxrd.list.recycler;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.ChannelItem;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.Collections;
import java.util.List;

/**
 * Channel tabs over the channel pager: a tab shows the channel name and selects its page. The
 * list is the caller's own, so its changes show after notifyDataSetChanged.
 */
public class MagicTabItemAdapter extends CommonNavigatorAdapter {
    private final ViewPager viewPager;
    private final boolean videoMode;
    private final List<ChannelItem> items;

    public MagicTabItemAdapter(ViewPager viewPager, boolean videoMode, List<ChannelItem> items) {
        this.viewPager = viewPager;
        this.videoMode = videoMode;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    public ChannelItem getItem(int position) {
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }

    public List<ChannelItem> getItems() {
        return items;
    }

    public int indexOf(ChannelItem item) {
        return items.indexOf(item);
    }

    public void addItem(ChannelItem item) {
        items.add(item);
    }

    public void insertItem(int position, ChannelItem item) {
        items.add(position, item);
    }

    public void swapItems(int from, int to) {
        Collections.swap(items, from, to);
    }

    /**
     * Drops the tabs from newSize on.
     */
    public void truncateFrom(int newSize) {
        while (items.size() > newSize) {
            items.remove(items.size() - 1);
        }
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setNormalColor(videoMode ? Color.LTGRAY : App.getResourcesColor(R.color.main_font_color));
        titleView.setSelectedColor(App.getResourcesColor(R.color.red));
        ChannelItem item = getItem(index);
        titleView.setText(item == null ? null : item.name);
        titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setColors(App.getResourcesColor(R.color.red));
        return indicator;
    }
}
