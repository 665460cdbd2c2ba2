/*
 * Converts between dp and pixels and reads the screen size in pixels; dpToPx and pxToDp use the
 * system display density, while dip2px uses the given context's.
 */
package com.valmeza.android.utils.display

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

open class RSPDisplay {
    companion object {
        const val TAG = "RSPDisplay"

        fun dpToPx(dpValue: Int): Int {
            val metrics = Resources.getSystem().displayMetrics
            // Truncates toward zero: 3 dp at density 1.5 gives 4 px.
            return (dpValue * metrics.density).toInt()
        }

        fun pxToDp(pxValue: Int): Int {
            val metrics = Resources.getSystem().displayMetrics
            return (pxValue / metrics.density).toInt()
        }

        fun getScreenWidth(context: Context): Int {
            val displayMetrics = DisplayMetrics()
            // The context must be an Activity, otherwise the cast throws ClassCastException.
            val windowManager = (context as Activity).windowManager
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }

        fun getScreenHeight(context: Context): Int {
            val displayMetrics = DisplayMetrics()
            val windowManager = (context as Activity).windowManager
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.heightPixels
        }

        fun dip2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 rounds instead of truncating, so 3 dp at density 1.5 gives 5 px.
            return (dpValue * scale + 0.5f).toInt()
        }
    }
}
