/*
 * Ties QChat connections to app visibility: on foreground it runs initialization, registers the
 * session check and opens the RSP web socket when UrlUtils reports that entry 1536 exists; on
 * background it deregisters the check and closes any open socket.
 */
package com.valmeza.android.qchat.application

import android.content.Context
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.qchat.actions.RSPWebSocketListener
import com.valmeza.android.qchat.network.CheckSessionManager
import com.valmeza.android.utils.modules.AppEventObserver
import okhttp3.WebSocket

class QChatAppObserver(context: Context) : AppEventObserver(context) {

    override fun onForeground() {
        super.onForeground()
        initialization(false)
        CheckSessionManager.register(context)
        if (UrlUtils(context).isUrlExist(1536)) {
            RSPWebSocketListener.getInstance().createSocket(context)
        }
    }

    override fun onBackground() {
        super.onBackground()
        CheckSessionManager.deRegister(context)
        if (RSPWebSocketListener.getInstance() != null && RSPWebSocketListener.getInstance().webSocket != null) {
            val webSocket: WebSocket? = RSPWebSocketListener.getInstance().webSocket
            // 1000 is the WebSocket normal-closure code; the checks above skip the close when no
            // socket was opened.
            webSocket?.close(1000, "Activity Destroyed")
        }
    }

}
