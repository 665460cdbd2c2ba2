package com.valmeza.android.qchat.network

import android.content.Context

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.utils.network.RSPNetworkAdapterHelper
import com.valmeza.android.utils.network.converter.RSPGsonConverter

import java.util.HashMap

import okhttp3.l0

class QChatNetworkHelper(context: Context) : RSPNetworkAdapterHelper(context) {
    /**
     * Lists both base URLs the adapter builds services and requests on.
     */
    override fun getAllowedDomains(): Array<String> {
        return arrayOf(UrlUtils(context).getUrl(1536),
                UrlUtils(context).getUrl(512))
    }


    override fun getGsonConverter(): RSPGsonConverter {
        return QChatGsonFactory(context, this)
    }

    /**
     * A new map on every call, so each request reads the current session authToken. Referer is
     * always the getUrl(1536) base.
     */
    override fun getHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["X-valmeza-csrf-token-X"] = RSPSession.getInstance().authToken
        headers["Referer"] = UrlUtils(context).getUrl(1536)
        return headers
    }

    override fun getRequestInterceptor(): l0 {
        return QChatRequestInterceptor(context, this)
    }
}
