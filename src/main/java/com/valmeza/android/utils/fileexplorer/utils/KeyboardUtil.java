package com.valmeza.android.utils.fileexplorer.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helper.
 */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    /**
     * Hides the soft keyboard shown for the view's window. A null view does nothing.
     */
    public static void hide(View view, Context context) {
        if (view == null) return;
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
