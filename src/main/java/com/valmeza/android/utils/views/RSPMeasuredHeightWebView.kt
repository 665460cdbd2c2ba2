/*
 * WebView that reports its content height, taken as the vertical scroll range, to one listener
 * each time it is invalidated.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class RSPMeasuredHeightWebView : WebView {

    private var listener: WebViewContentHeight? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun invalidate() {
        super.invalidate()
        // A zero range is skipped, but any positive range is reported on every invalidate, so the
        // same height may be sent repeatedly.
        if (computeVerticalScrollRange() > 0) {
            listener?.updateContentHeight(computeVerticalScrollRange())
        }
    }

    fun setChangeContentListener(listener: WebViewContentHeight) {

        this.listener = listener

    }

    interface WebViewContentHeight {

        fun updateContentHeight(height: Int)

    }

}
