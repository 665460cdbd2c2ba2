/*
 * A pager adapter filled through addFragment. Two lists, kept the same length because addFragment
 * appends to both, supply the fragment and the title for each position.
 */
package com.valmeza.android.qchat.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are the added fragments, in the order added; each page title is the title given with it.
 */
public class QChatSearchAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    @SuppressWarnings("deprecation")
    public QChatSearchAdapter(FragmentManager fm) {
        // The FragmentManager-only constructor of FragmentPagerAdapter is deprecated, hence the
        // suppression.
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // position must be below getCount, or the list throws.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
