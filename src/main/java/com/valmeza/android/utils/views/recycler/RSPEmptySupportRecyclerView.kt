/*
 * Keeps the list and an optional empty view in opposite visibility. That choice is made again
 * whenever the adapter is set, the empty view is set, or the adapter reports a full change, an
 * insertion or a removal.
 */
package com.valmeza.android.utils.views.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Recycler view that shows its empty view instead of itself while the adapter has no items.
 */
class RSPEmptySupportRecyclerView : RecyclerView {
    private var emptyView: View? = null

    private val emptyObserver = object : AdapterDataObserver() {
        override fun onChanged() {
            updateEmptyView()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            updateEmptyView()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            updateEmptyView()
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun setAdapter(adapter: Adapter<*>?) {
        // The observer leaves the old adapter first, so that adapter's later changes no longer
        // toggle the views.
        getAdapter()?.unregisterAdapterDataObserver(emptyObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(emptyObserver)
        updateEmptyView()
    }

    fun setEmptyView(emptyView: View?) {
        this.emptyView = emptyView
        updateEmptyView()
    }

    private fun updateEmptyView() {
        // With no empty view set, the list's visibility is left as it is.
        val view = emptyView ?: return
        // A missing adapter counts as empty: with no adapter or zero items the empty view shows
        // and the list is GONE.
        val isEmpty = adapter == null || adapter!!.itemCount == 0
        view.visibility = if (isEmpty) View.VISIBLE else View.GONE
        visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
}
