/*
 * Reserves space below each qualifying item in getItemOffsets and paints the drawable into that
 * space in onDraw. Both methods use the same rule, skipping the last adapter position and items
 * with no position, and the same height.
 */
package com.valmeza.android.utils.views.recycler.dividers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the drawable as a line under every item but the last, starting leftInset pixels from the
 * list's left padding.
 */
class ItemDivider @JvmOverloads constructor(
    context: Context?,
    @DrawableRes drawableRes: Int,
    private val leftInset: Int = 0
) : RecyclerView.ItemDecoration() {

    // Without a context there is no drawable, and nothing is drawn.
    private val divider: Drawable? = context?.let { ContextCompat.getDrawable(it, drawableRes) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With 3 items last is 2, so positions 0 and 1 get a divider; with no adapter last is -1
        // and none do.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        if (divider != null && position != RecyclerView.NO_POSITION && position < last) {
            // A drawable without an intrinsic height, such as one reporting -1, still gets a 1 px
            // line.
            outRect.set(0, 0, 0, divider.intrinsicHeight.coerceAtLeast(1))
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        val left = parent.paddingLeft + leftInset
        val right = parent.width - parent.paddingRight
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= last) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Adding the child's translationY keeps the line under an item while the item is
            // animated.
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            val bottom = top + drawable.intrinsicHeight.coerceAtLeast(1)
            drawable.setBounds(left, top, right, bottom)
            drawable.draw(canvas)
        }
    }
}
