/*
 * Runs one URL-info lookup on the loader's worker. It shows a progress dialog, builds the request
 * parameters from the target URL and the current session, and calls the service synchronously. It
 * then reports either the response payload or a localized error through the loader callbacks.
 */
package com.valmeza.android.qchat.workers

import android.content.Context
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.qchat.R
import com.valmeza.android.qchat.models.pojos.UrlResponse
import com.valmeza.android.qchat.network.QChatNetworkAdapter
import com.valmeza.android.qchat.services.QChatService
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks
import java.io.IOException

class URLInfoLoader(context: Context, var url: String, loaderCallbacks: LoaderCallbacks<UrlResponse>) : BaseLoader<UrlResponse>(context, loaderCallbacks) {

    override fun doWork() {
        RSPProgressDialog.show(context)
        val qChatService = QChatNetworkAdapter.createService(context, QChatService::class.java)
        val params = HashMap<String, String>(0)
        params["url"] = url
        params["authToken"] = RSPSession.getInstance().authToken
        params["domainId"] = RSPSession.getInstance().domainId
        params["langCode"] = RSPSession.getInstance().langCode
        val call = qChatService.getUrlInfo(params)
        // An IOException from the call becomes a null body, so a network failure takes the same
        // failure branch as a non-OK status.
        val responseMessage = try { call.execute().body() } catch (e: IOException) { null }

        // With a null body the safe call yields null, and null.equals("OK") is false. Only a
        // status of OK, in any letter case, counts as success.
        if (responseMessage?.status.equals("OK", ignoreCase = true)) {
            updateSuccess(responseMessage?.response)
        } else {
            updateFailed(context.getString(R.string.ART_ERROR))
        }
    }
}
