package com.valmeza.android.utils.navigation.menu;

/**
 * An action run from a menu entry.
 */
public interface MenuAction {
    void execute();
}
