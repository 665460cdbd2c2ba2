/*
 * Removes a global-layout listener from a view tree observer by passing it straight to the
 * platform removal method, with lint's API-level warning suppressed.
 */
package com.valmeza.android.utils.views.signpad.view

import android.annotation.SuppressLint
import android.view.ViewTreeObserver

object ViewTreeObserverCompat {

    @SuppressLint("NewApi")
    fun removeOnGlobalLayoutListener(
            observer: ViewTreeObserver,
            victim: ViewTreeObserver.OnGlobalLayoutListener
    ) {
        observer.removeOnGlobalLayoutListener(victim)
    }
}
