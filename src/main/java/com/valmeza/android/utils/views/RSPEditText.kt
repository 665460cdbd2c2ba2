/*
 * Edit text that applies RSPStyle from its XML attributes, is long-clickable in every constructor,
 * and can watch its own edits so that RSPStyle.highLightText re-runs after each change. Watching
 * starts only when a caller invokes registerForHighlight; afterTextChanged then detaches itself,
 * highlights the text and attaches itself again.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.valmeza.android.utils.highlight.HighlightMarker
import com.valmeza.android.utils.style.RSPStyle

open class RSPEditText : AppCompatEditText, TextWatcher, HighlightMarker {

    constructor(context: Context) : super(context) {
        isLongClickable = true
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        RSPStyle.initStyle(context, this, attrs)
        isLongClickable = true
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        RSPStyle.initStyle(context, this, attrs)
        isLongClickable = true
    }

    override fun afterTextChanged(s: Editable) {
        // Detach while highlighting so the edit does not re-trigger this watcher
        removeTextChangedListener(this)
        RSPStyle.highLightText(this)
        // Attaching again after the highlight makes the next edit trigger this method once more.
        registerForHighlight()
    }

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    /**
     * Empty, so it does not remove the watcher; only afterTextChanged detaches it, and only for
     * the duration of the highlight.
     */
    override fun deRegisterForHighlight() {
    }

    override fun registerForHighlight() {
        addTextChangedListener(this)
    }

    companion object {
        private val TAG = RSPEditText::class.java.simpleName
    }
}
