/*
 * Styles the view from its attributes when it is inflated and, through the HighlightMarker calls,
 * attaches or detaches a text watcher that reruns RSPStyle.highLightText after every text change.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.valmeza.android.utils.highlight.HighlightMarker
import com.valmeza.android.utils.style.RSPStyle

/**
 * Text view styled by RSPStyle. While registered for highlight, each new text is passed to
 * RSPStyle.highLightText.
 */
class RSPTextView : AppCompatTextView, HighlightMarker {

    private val highlightWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Detached while highlighting, because highLightText sets the text again.
            removeTextChangedListener(this)
            RSPStyle.highLightText(this@RSPTextView)
            // Attached again afterwards so that the next change is highlighted too.
            addTextChangedListener(this)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * Not styled, having no attributes to read.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        RSPStyle.initStyle(context, this, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        RSPStyle.initStyle(context, this, attrs)
    }

    override fun registerForHighlight() {
        // Removing first keeps a repeated registration from attaching the watcher twice and
        // highlighting each change twice.
        removeTextChangedListener(highlightWatcher)
        addTextChangedListener(highlightWatcher)
    }

    override fun deRegisterForHighlight() {
        removeTextChangedListener(highlightWatcher)
    }
}
