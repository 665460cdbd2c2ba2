package com.valmeza.android.utils.views.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar

/**
 * Toolbar whose subclass builds its own content in initCustomView, called from every constructor
 * right after the Toolbar is set up.
 */
abstract class BaseToolbar : Toolbar {

    constructor(context: Context) : super(context) {
        initCustomView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initCustomView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initCustomView(context, attrs, defStyle)
    }

    abstract fun initCustomView(ctx: Context, attrs: AttributeSet?, defStyle: Int)

    /**
     * True when the view is a direct child of this toolbar.
     */
    fun isChild(view: View?): Boolean {
        return isChild(view, this)
    }

    /**
     * True when the view is a direct child of the given group.
     */
    fun isChild(view: View?, parent: ViewGroup): Boolean {
        return view != null && view.parent === parent
    }
}
