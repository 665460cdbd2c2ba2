/*
 * Asks the input method service to show the soft keyboard with SHOW_FORCED, so it stays up until
 * hidden explicitly; when the service is unavailable the call does nothing.
 */
package com.valmeza.android.utils.keyboard;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helper.
 */
public final class Keyboard {
    private Keyboard() {
    }

    /**
     * Shows the soft keyboard for the focused field.
     */
    public static void show(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
