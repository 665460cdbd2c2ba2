/*
 * Serves a fixed list of PagerFragment pages to a ViewPager through FragmentPagerAdapter, which
 * asks for each page's fragment by position and shows its title in the tabs.
 */
package com.valmeza.android.utils.viewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valmeza.android.utils.base.PagerFragment;

import java.util.ArrayList;

/**
 * Pages are the given fragments, in order; each page title is its fragment's title ("" when none).
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<PagerFragment> fragments;

    @SuppressWarnings("deprecation")
    public SectionsPagerAdapter(FragmentManager fm, ArrayList<PagerFragment> fragments) {
        super(fm);
        // The caller's list is kept as given, and positions index straight into it, so the list
        // must not change without the pager being told.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = fragments.get(position).getTitle();
        return title != null ? title : "";
    }
}
