/*
 * Holds the layout and optional title of a NavigationFragment screen. toolbarTitle returns the
 * builder for chaining, and createView inflates the layout, which subclasses extend to set up the
 * toolbar.
 */
package com.valmeza.android.utils.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

/**
 * Describes a NavigationFragment's screen: its layout and toolbar title. NavigationFragment
 * creates its view from it.
 */
public class NavigationBuilder {
    @LayoutRes
    protected final int layoutId;
    protected String toolbarTitle;

    protected NavigationBuilder(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    public NavigationBuilder toolbarTitle(String title) {
        this.toolbarTitle = title;
        return this;
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Fragment fragment) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false);
    }
}
