/*
 * Draws a spinner that animates itself: each draw paints the track and a quarter-circle arc, moves
 * the start angle on and schedules the next frame for as long as the view is visible. The arc and
 * track colors live in two paints that init sets up once and that setColor and setBackgroundColor
 * change later.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.valmeza.android.utils.style.RSPStyle

/**
 * Indeterminate circular progress: an arc turning over a full-circle track. setColor colors the
 * arc and setBackgroundColor the track (RSPStyle's RFLX_TINT_COLOR sets both).
 */
class RSPCircularProgress : View {
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds = RectF()
    private var startAngle = 0f

    /**
     * Built from code there are no attributes, so the view keeps init's gray arc and transparent
     * track.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
        RSPStyle.initStyle(context, this, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
        RSPStyle.initStyle(context, this, attrs)
    }

    private fun init() {
        val stroke = 4 * resources.displayMetrics.density
        arcPaint.style = Paint.Style.STROKE
        arcPaint.strokeWidth = stroke
        arcPaint.strokeCap = Paint.Cap.ROUND
        arcPaint.color = Color.GRAY
        trackPaint.style = Paint.Style.STROKE
        trackPaint.strokeWidth = stroke
        trackPaint.color = Color.TRANSPARENT
    }

    fun setColor(color: Int) {
        arcPaint.color = color
        invalidate()
    }

    override fun setBackgroundColor(color: Int) {
        trackPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = arcPaint.strokeWidth / 2
        // The circle is the largest square inside the padding, centered: a 100 by 60 view with no
        // padding gives size 60, left 20 and top 0, and with an 8 px stroke the bounds shrink by 4
        // px to 24, 4, 76, 56 so the stroke is not clipped.
        val size = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset)
        canvas.drawOval(bounds, trackPaint)
        canvas.drawArc(bounds, startAngle, 90f, false, arcPaint)
        if (visibility == VISIBLE) {
            // At 8 degrees a frame the arc makes one full turn every 45 frames, and the loop stops
            // once the view is not VISIBLE.
            startAngle = (startAngle + 8f) % 360f
            postInvalidateOnAnimation()
        }
    }
}
