/*
 * Image view that applies RSPStyle.initStyle when constructed with attributes; those constructors
 * require a non-null attribute set because the !! throws on null, while the context-only
 * constructor skips styling.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.valmeza.android.utils.style.RSPStyle

class RSPImageView : AppCompatImageView {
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
