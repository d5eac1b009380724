/*
 * Feeds a pager the fragments of a caller-given list, one page per entry, in list order.
 */
package com.dallevik.nongdan.ui.pages.common.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments, in list order.
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, so the caller's later changes to the list change the pages and count.
     */
    private List<Fragment> mFragments;

    public ViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below getCount, or the list throws.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
