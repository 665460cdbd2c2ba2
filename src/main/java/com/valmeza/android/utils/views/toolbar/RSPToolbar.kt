/*
 * Every constructor zeroes the absolute left and right content insets after the superclass setup.
 * The two constructors that take attributes first pass the toolbar and its attributes to
 * RSPStyle.initStyle.
 */
package com.valmeza.android.utils.views.toolbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import com.valmeza.android.utils.style.RSPStyle

/**
 * Google Toolbar fixed to minimize the left and right paddings that exist by default
 */

open class RSPToolbar : Toolbar {
    constructor(context: Context) : super(context) {
        setContentInsetsAbsolute(0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // attrs is declared nullable but is asserted non-null here, so these constructors throw
        // when no attribute set is given.
        RSPStyle.initStyle(context, this, attrs!!)
        setContentInsetsAbsolute(0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        RSPStyle.initStyle(context, this, attrs!!)
        setContentInsetsAbsolute(0, 0)
    }


}
