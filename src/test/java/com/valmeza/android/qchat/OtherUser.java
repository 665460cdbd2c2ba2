package com.valmeza.android.qchat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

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

/** A second user on another device: signed in on the sign-in page, talking to the stub server directly. */
final class OtherUser {
    final String userId;
    final String token;
    final BlockingQueue<JSONObject> frames = new LinkedBlockingQueue<>();
    private final String base;
    private final OkHttpClient http = new OkHttpClient();
    private WebSocket socket;

    OtherUser(AppHost host, String login, String password, String userId) throws IOException {
        this.base = host.stubs.baseUrl();
        this.userId = userId;
        Uri back = host.signInOnPage(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "sso/login?redirect=other%3A%2F%2F")), login, password);
        token = back.getQueryParameter("authToken");
    }

    /** A form POST of the QChat service with this user's token; returns its "response" (fails unless OK). */
    Object post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("authToken", token).add("domainId", "1001");
        for (int i = 0; i + 1 < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        try (Response r = http.newCall(new Request.Builder().url(base + path).post(form.build()).build()).execute()) {
            JSONObject answer = new JSONObject(r.body().string());
            if (!"OK".equals(answer.optString("status"))) throw new AssertionError(path + ": " + answer);
            return answer.get("response");
        }
    }

    /** The id of this user's one-to-one chat with the other user, made on the server when there is none. */
    String chatWith(String otherUserId) throws Exception {
        return ((JSONObject) post("service/chat/retrieveChatId", "entityType", "I", "entity", otherUserId)).getString("chatId");
    }

    /** The chat's history as the server keeps it for this user, links unescaped. */
    String history(String chatId) {
        try {
            return post("service/chat/retrieveHistoryByChatId", "chatId", chatId).toString().replace("\\/", "/");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the chat socket and sends the client info, as the app does on open. */
    OtherUser online() throws Exception {
        socket = http.newWebSocket(new Request.Builder().url(base.replace("http", "ws") + "wsChat/1001/" + userId).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, String text) {
                try {
                    frames.add(new JSONObject(text));
                } catch (Exception e) {
                    throw new IllegalStateException(text, e);
                }
            }
        });
        send(new JSONObject().put("msgType", "I").put("actionType", 201).put("actionInfo", "{}"));
        return this;
    }

    void offline() {
        socket.close(1000, "Bye");
    }

    void send(JSONObject frame) throws Exception {
        socket.send(frame.put("domainId", "1001").put("senderId", userId).toString());
    }

    /** Sends a text to a chat (online first) and returns the server's echo of it. */
    JSONObject say(String chatId, String text) throws Exception {
        send(new JSONObject().put("chatId", chatId).put("msgType", "T").put("content", text));
        return next(0, userId);
    }

    /** The next frame of the given actionType from the given sender, or null after 20 s; the app's main thread runs meanwhile. */
    JSONObject next(int actionType, String senderId) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            for (JSONObject f; (f = frames.poll(50, TimeUnit.MILLISECONDS)) != null; ) {
                if (f.optInt("actionType") == actionType && senderId.equals(f.optString("senderId"))) return f;
            }
        }
        return null;
    }
}
