/*
 * Helpers that URL-decode text and then strip its HTML, URL-encode text, and cut a string's first
 * and last characters; each try-based helper returns the receiver unchanged on any exception.
 */
package com.valmeza.android.utils.extensions

import android.os.Build
import android.text.Html
import android.text.TextUtils
import java.net.URLDecoder
import java.net.URLEncoder

fun String.decodedTitle() = try {
    htmlDecoded().replace("&lt;", "<").replace("&gt;", ">").replace("&amp;lt;", "<").replace("&amp;gt;", ">")
} catch (ignored: Exception) {
    this
}

fun String.htmlDecoded(): String = try {
    val decoded = URLDecoder.decode(this, "UTF-8")

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(decoded,
                Html.FROM_HTML_MODE_LEGACY).toString().trim { it <= ' ' }
    } else {
        Html.fromHtml(decoded).toString().trim { it <= ' ' }
    }
} catch (ignored: Exception) {
    this
}

fun String.htmlEncoded(): String = try {
    URLEncoder.encode(this, "UTF-8")
} catch (ignored: Exception) {
    this
}

/**
 * Only strings of three or more characters are cut, so "[a]" becomes "a" while "[]" is returned as
 * is.
 */
fun String.trimComma(): String = if (!TextUtils.isEmpty(this) && this.length > 2) substring(1, length - 1) else this
