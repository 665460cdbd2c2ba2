/*
 * Wraps RSPNetworkAdapter so that each request from this module carries a new QChatNetworkHelper,
 * which supplies headers, allowed domains, the converter and the interceptor. Multipart requests
 * and createService use the URL for key 1536, while createServiceWithMywork uses the URL for key
 * 512.
 */
package com.valmeza.android.qchat.network

import android.content.Context

import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.utils.network.RSPNetworkAdapter

import java.io.File
import java.util.HashMap

import retrofit2.Callback
import retrofit2.Response

object QChatNetworkAdapter {

    /**
     * Asynchronous: the result arrives in callBack. attachmentsFile is nullable and is passed
     * through as given.
     */
    fun asyncMultipartRequest(context: Context, url: String, attachmentsFile: HashMap<String, File>?, params: HashMap<String, String>, callBack: Callback<String>) {
        RSPNetworkAdapter.asyncMultipartRequest(context, url, 1536, attachmentsFile, params, callBack, QChatNetworkHelper(context))
    }

    fun <S> createService(context: Context, serviceClass: Class<S>): S {
        return RSPNetworkAdapter.createService(context, serviceClass,
                UrlUtils(context).getUrl(1536), QChatNetworkHelper(context))
    }

    /**
     * Used by CheckSessionManager's worker, so session verification goes to the URL for key 512
     * instead of 1536.
     */
    fun <S> createServiceWithMywork(context: Context, serviceClass: Class<S>): S {
        return RSPNetworkAdapter.createService(context, serviceClass,
                UrlUtils(context).getUrl(512), QChatNetworkHelper(context))
    }

    /**
     * Blocking counterpart of asyncMultipartRequest; it returns whatever Response, or null,
     * RSPNetworkAdapter gives back.
     */
    fun synchronousMultipartRequest(context: Context, url: String, attachmentsFile: HashMap<String, File>?, params: HashMap<String, String>): Response<String>? {
        return RSPNetworkAdapter.syncMultipartRequest(context, url, 1536, attachmentsFile, params, QChatNetworkHelper(context))
    }

}
