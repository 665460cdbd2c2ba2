/*
 * Keeps one shared OkHttp WebSocket connection to the chat server and hands each incoming text
 * frame to QChatWSResponseHelper. createSocket builds the socket URL from the site URL plus the
 * session domain and user ids, and the same singleton is registered as listener for the connection
 * it opens. On open a client info message is sent, on a normal close the stored socket is cleared,
 * and on failure it is cleared and a new connection is tried five seconds later with the last
 * context. getWebSocket returns null until createSocket has opened a socket.
 */
package com.valmeza.android.qchat.actions;

import android.content.Context;
import android.os.Handler;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.qchat.network.QChatWSResponseHelper;
import com.valmeza.android.qchat.utils.QChatNetworkUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class RSPWebSocketListener extends WebSocketListener {

    private static RSPWebSocketListener rspWebSocketListener;
    private WebSocket ws;
    /**
     * Created on the thread that first builds the singleton, using that thread's looper, so retry
     * runnables run on that thread.
     */
    private Handler handler = new Handler();
    private Context context;

    private RSPWebSocketListener() {
    }

    /**
     * Get the instance of the RSPWebSocketListener
     */
    public static RSPWebSocketListener getInstance() {
        if (rspWebSocketListener == null) {
            rspWebSocketListener = new RSPWebSocketListener();
        }
        return rspWebSocketListener;
    }

    /**
     * Create and connect a WebSocket connection with the Server.
     */
    public void createSocket(Context context) {
        // Kept for the message, open and retry callbacks, which all use the context from the
        // latest call.
        this.context = context;
        try {
            OkHttpClient client = new OkHttpClient();

            String SITE_URL = new UrlUtils(context).getUrl(1536);
            // Each "https" becomes "wss" and each "MYWORK" becomes "QNOTE", then "wsChat/", the
            // domain id, "/" and the user id are appended.
            String Url = SITE_URL.replace("https", "wss").replace("MYWORK", "QNOTE") + "wsChat/"
                    + RSPSession.getInstance().getDomainId() + "/" + RSPSession.getInstance().getUserId();
            Request.Builder builder = new Request.Builder();
            builder.url(Url);
            builder.addHeader("Sec-WebSocket-Extensions", "permessage-deflate");
            // Passing getInstance() makes this singleton receive the callbacks of the new socket.
            ws = client.newWebSocket(builder.build(), getInstance());
            ws.request();
            client.dispatcher().executorService().shutdown();
        } catch (Exception e) {
            // A failure while building the URL or request is only printed, and ws keeps whatever
            // value it had.
            e.printStackTrace();
        }
    }

    /**
     * Get the existing WebSocket connection.
     *
     * @return WebSocket connection
     */
    public WebSocket getWebSocket() {
        if (ws != null) {
            return ws;
        }
        return null;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        QChatNetworkUtils.sendClientInfoMessage(context, 201);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        // Binary frames are not forwarded; only text frames reach the response helper.
        QChatWSResponseHelper.getInstance().evalMessage(text, context);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // Clearing ws makes getWebSocket return null; unlike onFailure, no reconnect is scheduled.
        ws = null;
        super.onClosed(webSocket, code, reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);

        //Create a new Socket connection after 5 seconds.
        if (context != null) {
            ws = null;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    createSocket(context);
                }
            };
            handler.postDelayed(runnable, 5000);
        }
    }
}
