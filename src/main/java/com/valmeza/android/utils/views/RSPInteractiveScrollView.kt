/*
 * Nested scroll view that tells a single registered listener whenever the scroll position lands
 * exactly at the bottom of its content.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class RSPInteractiveScrollView : NestedScrollView {

    private var onBottomReachedListener: OnBottomReachedListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Uses the last child's bottom edge, so at least one child is needed. Example: a child
        // bottom of 2000, a height of 800 and a scrollY of 1200 give a diff of 0.
        val diff = getChildAt(childCount - 1).bottom - (height + scrollY)// Calculate the scrolldiff
        if (diff == 0) { // if diff is zero, then the bottom has been reached
            // Fires on each scroll change that ends at a diff of 0, so the listener can be called
            // more than once.
            if (onBottomReachedListener != null) {
                onBottomReachedListener!!.onBottomReached()
            }
        }
        super.onScrollChanged(l, t, oldl, oldt)
    }

    // Getters & Setters
    fun getOnBottomReachedListener(): OnBottomReachedListener? {
        return onBottomReachedListener
    }

    fun setOnBottomReachedListener(onBottomReachedListener: OnBottomReachedListener?) {
        this.onBottomReachedListener = onBottomReachedListener
    }

    /**
     * Event listener.
     */
    interface OnBottomReachedListener {
        fun onBottomReached()
    }
}
