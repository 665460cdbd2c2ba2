package com.valmeza.android.utils.highlight

/**
 * A text view that re-highlights its text, while registered, whenever the text changes.
 */
interface HighlightMarker {
    fun registerForHighlight()

    fun deRegisterForHighlight()
}
