package com.valmeza.android.qchat;

import android.net.Uri;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** Another signed-in user's client, as the stub servers see it: their sign-in, REST calls and websocket. */
final class OtherClient {
    final String userId;
    private final BlockingQueue<JSONObject> frames = new LinkedBlockingQueue<>();
    private final OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
    private final String base;
    private final String token;
    private final WebSocket socket;

    OtherClient(AppHost host, String user, String password, String userId) throws IOException {
        this.base = host.stubs.baseUrl();
        this.userId = userId;
        try (Response r = http.newCall(new Request.Builder().url(base + "sso/login").post(new FormBody.Builder()
                .add("userName", user).add("password", password).add("redirect", "other://back").build()).build()).execute()) {
            token = Uri.parse(r.header("Location")).getQueryParameter("authToken");
        }
        socket = http.newWebSocket(new Request.Builder().url(base + "wsChat/1001/" + userId).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, String text) {
                try {
                    frames.add(new JSONObject(text));
                } catch (Exception e) {
                    throw new IllegalStateException(text, e);
                }
            }
        });
    }

    /** A form POST to the QChat server as this user; returns the reply's "response". */
    Object post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("authToken", token).add("domainId", "1001").add("userId", userId);
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        try (Response r = http.newCall(new Request.Builder().url(base + path).post(form.build()).build()).execute()) {
            return new JSONObject(r.body().string()).get("response");
        }
    }

    /** Starts (or finds) this user's 1:1 chat with another user; returns its chatId. */
    String chatWith(String otherUserId) throws Exception {
        return ((JSONObject) post("service/chat/retrieveChatId", "entityType", "I", "entity", otherUserId)).getString("chatId");
    }

    /** Sends a text message into a chat over the websocket, as the app's SendQChatMessageJob does. */
    void say(String chatId, String text) throws Exception {
        socket.send(new JSONObject().put("chatId", chatId).put("senderId", userId).put("msgType", "T").put("content", text).toString());
    }

    /** The next frame of this action type that reached this user, or null after some seconds. */
    JSONObject next(int actionType) throws InterruptedException {
        for (JSONObject f; (f = frames.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (f.optInt("actionType") == actionType) return f;
        }
        return null;
    }
}
