/*
 * An AppCompatButton whose attribute-taking constructors pass their attributes to
 * RSPStyle.initStyle; the context-only constructor skips that call, so buttons built that way
 * never run it.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

import com.valmeza.android.utils.style.RSPStyle

class RSPButton : AppCompatButton {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        RSPStyle.initStyle(context, this, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        RSPStyle.initStyle(context, this, attrs)
    }
}
