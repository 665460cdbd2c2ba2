package com.valmeza.android.utils.textfilters

import android.text.InputFilter
import android.text.Spanned

class TextSizeFilter(
    private val rows: Int,
    private val columns: Int,
    private val size: Int
) : InputFilter {

    private var multiline: Boolean = false
    /**
     * Set true to accept enter button in text view other wise return false
     * @param multiline
     * @return TextSizeFilter
     */
    fun mode(multiline:Boolean):TextSizeFilter {
        this.multiline = multiline
        return this
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Getting next output text of editbox
        val str = dest.toString() + source
        // Split into rows and drop trailing empty rows, so a trailing newline does not count as a
        // row: "ab\n" gives ["ab"].
        var lines = str.split("\n").toTypedArray()
        lines = lines.dropLastWhile { it.isEmpty() }.toTypedArray()

        // size exceeded
        if (dest.length - (dend - dstart) + (end - start) > size + lines.size - 1) {
            // Blocks input that would take the text past size plus one per line break; e.g. size 10
            // with two lines allows at most length 11.
            return ""
        }
        // rows exceeded
        if (multiline) {
            if (lines.size == rows && source == "\n") {
                return ""
            }

            // columns exceeded
            if (lines.isNotEmpty() && lines[lines.size - 1].length == columns && source == "\n") {
                return ""
            }
        } else if (source.contains("\n")) {
            return ""
        }
        // Null keeps the typed text unchanged, while "" rejects it.
        return null
    }
}
