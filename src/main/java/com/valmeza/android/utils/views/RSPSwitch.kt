/*
 * Switch that applies RSPStyle to the XML attributes it was inflated with.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import com.valmeza.android.utils.style.RSPStyle

/**
 * Switch styled by RSPStyle.
 */
class RSPSwitch : SwitchCompat {
    /**
     * Created from code there are no attributes, so RSPStyle is not applied.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        RSPStyle.initStyle(context, this, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        RSPStyle.initStyle(context, this, attrs)
    }
}
