/*
 * Reads the entire response body into one String for Retrofit's String responses.
 */
package com.valmeza.android.utils.network.converter

import okhttp3.ResponseBody
import retrofit2.Converter

internal object StringBodyConverter : Converter<ResponseBody, String> {

    override fun convert(value: ResponseBody): String {
        return value.string()
    }
}
