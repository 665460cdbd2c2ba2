package com.valmeza.android.utils.style

/**
 * Style color keys. color is the key RSPStyle caches and saves the color under, and the value the
 * RFLX_* XML attributes take; it equals the constant's name.
 */
enum class RSPColor(val color: String) {
    HEADER_COLOR("HEADER_COLOR"),
    HEADER_TEXT_COLOR("HEADER_TEXT_COLOR"),
    POSITIVE_ACTION_COLOR("POSITIVE_ACTION_COLOR"),
    NEGATIVE_ACTION_COLOR("NEGATIVE_ACTION_COLOR"),
    TAB_BACKGROUND_COLOR("TAB_BACKGROUND_COLOR"),
    TAB_FOREGROUND_COLOR("TAB_FOREGROUND_COLOR"),
    COLOR_ACCENT("COLOR_ACCENT"),
    GRAY("GRAY"),
    DARK_GRAY("DARK_GRAY"),
    RED("RED"),
    BLACK("BLACK"),
    WHITE("WHITE"),
    TINT_COLOR("TINT_COLOR")
}
