package com.valmeza.android.utils.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valmeza.android.utils.R;

/**
 * A screen whose layout holds its own toolbar, with id nav_toolbar. The builder puts the title and
 * the navigation icon on it; the icon goes back. Clicks on the toolbar reach the fragment when it
 * is a View.OnClickListener.
 */
public class AutoLayoutNavigationBuilder extends NavigationBuilder {
    private static final int ICON_TYPE_UNSET = Integer.MIN_VALUE;
    private int navigationIconType = ICON_TYPE_UNSET;

    protected AutoLayoutNavigationBuilder(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public static AutoLayoutNavigationBuilder navigation(@LayoutRes int layoutId) {
        return new AutoLayoutNavigationBuilder(layoutId);
    }

    /**
     * An icon type of NavigationDefaults; -1 shows no icon. Without a call the default type is
     * used.
     */
    public AutoLayoutNavigationBuilder toolbarNavigationIcon(int type) {
        this.navigationIconType = type;
        return this;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, final Fragment fragment) {
        View view = super.createView(inflater, container, fragment);
        View toolbarView = view.findViewById(R.id.nav_toolbar);
        if (toolbarView instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) toolbarView;
            if (toolbarTitle != null) {
                toolbar.setTitle(toolbarTitle);
            }
            NavigationDefaults defaults = NavigationDefaults.NavigationDefaultsHolder.getDefaults();
            int type = navigationIconType != ICON_TYPE_UNSET ? navigationIconType : defaults.getDefaultNavigationIconType();
            int icon = defaults.getNavigationIcon(type);
            if (icon != 0) {
                toolbar.setNavigationIcon(icon);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.requireActivity().onBackPressed();
                    }
                });
            } else {
                toolbar.setNavigationIcon(null);
            }
        }
        if (toolbarView != null && fragment instanceof View.OnClickListener) {
            toolbarView.setOnClickListener((View.OnClickListener) fragment);
        }
        return view;
    }
}
