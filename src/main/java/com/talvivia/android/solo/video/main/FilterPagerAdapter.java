/*
 * Serves pages from the caller's Fragment list, which is stored as given; getCount and getItem
 * read it on each call, so the list's size and order decide what the pager shows.
 */
package com.talvivia.android.solo.video.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class FilterPagerAdapter extends FragmentPagerAdapter {
    private List<android.support.v4.app.Fragment> fragments;

    public FilterPagerAdapter(FragmentManager fragmentManager, List<android.support.v4.app.Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // An index outside the list throws IndexOutOfBoundsException, so the list must not shrink
        // below a position the pager may still ask for.
        return fragments.get(position);
    }
}
