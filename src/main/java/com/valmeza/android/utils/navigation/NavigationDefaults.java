package com.valmeza.android.utils.navigation;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * App-wide navigation settings, built once with the chained setters and installed with
 * NavigationDefaultsHolder.initDefaults: the drawable of each navigation icon type, the bottom
 * navigation items, and which of them are used when a screen names none.
 */
public class NavigationDefaults {
    private final SparseIntArray navigationIcons = new SparseIntArray();
    private final SparseArray<int[]> navigationItems = new SparseArray<>();
    private int defaultNavigationIconType = -1;
    private int defaultBottomNavigationItem = -1;

    public NavigationDefaults navigationIcon(int type, @DrawableRes int icon) {
        navigationIcons.put(type, icon);
        return this;
    }

    /**
     * A bottom navigation item: its title, icon and color.
     */
    public NavigationDefaults navigationItem(int id, @StringRes int title, @DrawableRes int icon, @ColorRes int color) {
        navigationItems.put(id, new int[]{title, icon, color});
        return this;
    }

    public NavigationDefaults defaultNavigationIconType(int type) {
        defaultNavigationIconType = type;
        return this;
    }

    public NavigationDefaults defaultBottomNavigationItem(int id) {
        defaultBottomNavigationItem = id;
        return this;
    }

    /**
     * The drawable of an icon type, or 0 for a type with no icon (such as -1).
     */
    int getNavigationIcon(int type) {
        return navigationIcons.get(type, 0);
    }

    int getDefaultNavigationIconType() {
        return defaultNavigationIconType;
    }

    public static class NavigationDefaultsHolder {
        private static NavigationDefaults defaults = new NavigationDefaults();

        public static void initDefaults(NavigationDefaults navigationDefaults) {
            defaults = navigationDefaults;
        }

        static NavigationDefaults getDefaults() {
            return defaults;
        }
    }
}
