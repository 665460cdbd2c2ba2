/*
 * LinearLayout that applies RSPStyle.initStyle when built with attributes; those constructors need
 * a non-null attribute set because of the !! call, while the context-only constructor skips
 * styling.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.valmeza.android.utils.style.RSPStyle

class RSPLinearLayout : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        RSPStyle.initStyle(context, this, attrs!!)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        RSPStyle.initStyle(context, this, attrs!!)
    }
}
