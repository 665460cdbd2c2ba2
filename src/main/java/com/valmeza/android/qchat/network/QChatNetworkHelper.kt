/*
 * Supplies this module's settings to the shared RSPNetworkAdapterHelper: allowed domains, the Gson
 * converter, request headers and the request interceptor. Each property is a getter computed on
 * every access, so URLs and the session token are read fresh rather than captured when the helper
 * is built.
 */
package com.valmeza.android.qchat.network

import android.content.Context

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.utils.network.RSPNetworkAdapterHelper
import com.valmeza.android.utils.network.converter.RSPGsonConverter

import java.util.HashMap

import okhttp3.Interceptor

class QChatNetworkHelper(context: Context) : RSPNetworkAdapterHelper(context) {
    /**
     * Lists both base URLs that QChatNetworkAdapter builds services on, keys 1536 and 512.
     */
    override val allowedDomains: Array<String> get() {
        return arrayOf(UrlUtils(context).getUrl(1536),
                UrlUtils(context).getUrl(512))
    }


    override val gsonConverter: RSPGsonConverter get() {
        return QChatGsonFactory(context, this)
    }

    override val headers: HashMap<String, String> get() {
        val headers = HashMap<String, String>()
        // Holds the current session authToken, read again on each access so a refreshed token is
        // picked up; Referer is set to the key 1536 base URL.
        headers["X-valmeza-csrf-token-X"] = RSPSession.getInstance().authToken
        headers["Referer"] = UrlUtils(context).getUrl(1536)
        return headers
    }

    override val requestInterceptor: Interceptor get() {
        // Returns a new interceptor on each access, built with this helper.
        return QChatRequestInterceptor(context, this)
    }
}
