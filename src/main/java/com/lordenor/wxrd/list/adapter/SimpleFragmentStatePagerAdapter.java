/*
 * Backs a ViewPager with an array of fragments plus optional page titles, and lets callers
 * reorder, add, insert, remove or truncate pages at runtime. Fragments and titles sit in two
 * parallel lists that getItem, getCount and getPageTitle index by the same position. Methods that
 * end in notifyDataSetChanged rely on getItemPosition returning POSITION_NONE so that every page
 * is rebuilt. The notify methods forward an operation id and Bundle to fragments that implement
 * OperatListener.
 */
package com.lordenor.wxrd.list.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lordenor.wxrd.bean.ChannelItem;
import com.lordenor.wxrd.listener.OperatListener;
import com.lordenor.wxrd.ui.HomeListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Stays empty when no titles were given, and getPageTitle then falls back to the superclass
     * default.
     */
    private final List<String> titles;

    public SimpleFragmentStatePagerAdapter(FragmentManager fm, Fragment[] fragments) {
        this(fm, fragments, null);
    }

    public SimpleFragmentStatePagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);

        this.fragments.addAll(Arrays.asList(fragments));
        this.titles = new ArrayList<>();
        if (titles != null) {
            this.titles.addAll(Arrays.asList(titles));
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Once any title exists, titles must hold an entry for every position, or get throws
        // IndexOutOfBoundsException.
        if (!titles.isEmpty()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void onItemMoved(int fromPosition, int toPosition) {
    }

    public void removeFragment(int position) {
        // Removes from both lists at the same index, so titles also needs an entry at position.
        fragments.remove(position);
        titles.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        //在notifyDataSetChanged时强迫viewpager刷新每个fragment，而不是默认的不刷新
        return POSITION_NONE;
    }

    public void notifyFragmentsOperation(int operatId, Bundle paramBundle) {
        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            if (fragments.get(i) instanceof OperatListener) {
                ((OperatListener) fragments.get(i)).onOperation(operatId, paramBundle);
            }
        }
    }

    public void notifyFragmentOperation(int index, int operationId, Bundle paramBundle) {
        // An index at or past the end is ignored, and fragments not implementing OperatListener
        // are skipped.
        if (index < fragments.size()) {
            Fragment fragment = fragments.get(index);
            if (fragment instanceof OperatListener) {
                ((OperatListener) fragment).onOperation(operationId, paramBundle);
            }
        }
    }

    public void setFragments(Fragment[] fragments) {
        if (fragments != null) {
            this.fragments.clear();
            this.fragments.addAll(Arrays.asList(fragments));
            notifyDataSetChanged();
        }
    }

    public void swapFragments(int oldPosition, int newPosition) {
        // List.set returns the element it replaced: for [A, B] and (0, 1), set(1, A) returns B,
        // which set(0, B) stores, giving [B, A]. Titles are not swapped and no refresh is
        // triggered.
        fragments.set(oldPosition, fragments.set(newPosition, fragments.get(oldPosition)));
    }

    public void insertChannel(int index, ChannelItem channel) {
        fragments.add(index, HomeListFragment.newInstance(String.valueOf(channel.id), channel.name));
        // Math.min clamps the title index so that inserting past the current titles appends; the
        // fragment index is not clamped.
        titles.add(Math.min(index, titles.size()), channel.name);
        notifyDataSetChanged();
    }

    public void addChannel(ChannelItem channel) {
        fragments.add(HomeListFragment.newInstance(String.valueOf(channel.id), channel.name));
        titles.add(channel.name);
        notifyDataSetChanged();
    }

    public void truncateFrom(int index) {
        // Removes fragments from index to the end; titles are left as they were and the pager is
        // not notified.
        while (index < fragments.size()) {
            fragments.remove(index);
        }
    }
}
