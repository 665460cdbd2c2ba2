package com.valmeza.android.utils.string

import com.valmeza.android.utils.android.AndroidUtils
import com.valmeza.android.utils.extensions.decodedTitle
import com.valmeza.android.utils.extensions.htmlDecoded

/**
 * Entry point for Java callers to the string helpers. It holds no logic of its own: the decoding
 * lives in extensions/StringKt.kt and the query string in AndroidUtils.getUrlParamStr. A null text
 * comes back as null.
 */
object StringUtils {

    fun getUrlParamStr(paramMap: HashMap<String, String>): String {
        return AndroidUtils().getUrlParamStr(paramMap)
    }

    fun htmlDecoded(text: String?): String? {
        return text?.htmlDecoded()
    }

    fun decodedTitle(text: String?): String? {
        return text?.decodedTitle()
    }
}
