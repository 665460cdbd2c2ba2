/*
 * Copies every header from the helper's header map onto each outgoing OkHttp request, then passes
 * the rebuilt request down the chain. The helper's headers are read again on each call, so later
 * changes to them apply to the next request without a new interceptor.
 */
package com.valmeza.android.qchat.network

import android.content.Context
import android.text.TextUtils
import com.valmeza.android.utils.network.RSPNetworkAdapterHelper
import okhttp3.Interceptor
import okhttp3.Response

class QChatRequestInterceptor(
    val context: Context,
    var helper: RSPNetworkAdapterHelper
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // Request customization: add request headers
        val requestBuilder = original.newBuilder()
        val extraHeaders = helper.headers
        if (extraHeaders != null) {
            for (key in extraHeaders.keys) {
                val value = extraHeaders[key]
                // Entries whose value is null or empty are skipped. addHeader appends rather than
                // replaces, so a header already on the original request stays alongside the added
                // one.
                if (!TextUtils.isEmpty(value)) requestBuilder.addHeader(key, value!!)
            }
        }
        return chain.proceed(requestBuilder.build())
    }
}
