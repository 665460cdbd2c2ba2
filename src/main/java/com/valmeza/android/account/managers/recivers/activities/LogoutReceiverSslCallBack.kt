/*
 * Maps the login error dialog's SSL choices onto a WebView SslErrorHandler: the positive action
 * lets the load continue despite the SSL error, and the negative one cancels it and shows a short
 * toast with the server-config pins error string.
 */
package com.valmeza.android.account.managers.recivers.activities

import com.valmeza.android.qchat.R.string as StringRes

import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.widget.Toast

import com.valmeza.android.account.managers.derivative.ResourceHandler
import com.valmeza.android.account.managers.utils.LoginWebviewErrorHandler

class LogoutReceiverSslCallBack(private val handler: SslErrorHandler, private val view: WebView) : LoginWebviewErrorHandler.SSLHandlerCallBack {
    override fun onNegativeAction() {
        handler.cancel()
        Toast.makeText(view.context, ResourceHandler.getStringValue(StringRes.SERVER_CONFIG_PINS_ERR), Toast.LENGTH_SHORT).show()
    }

    override fun onPositiveAction() {
        handler.proceed()
    }
}
