// The websocket wsChat/{domainId}/{userId} of the stand-in QChat server (the real one can't be had
// here). Takes the app's frames (URL-encoded JSON, as QChatNetworkUtils and SendQChatMessageJob
// send them), hands them to ChatStore, and sends frames to every open socket of a user. A user is
// online while one of their open sockets has sent its client info (action 200 or 201). In memory.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

final class ChatSocket {
    private final Directory dir;
    private final SignInStub signIn;
    private final ChatStore store;
    private final Map<String, Set<WebSocket>> sockets = new ConcurrentHashMap<>();
    private final Map<WebSocket, String> clientInfo = new ConcurrentHashMap<>();
    private final Map<String, Long> lastSeen = new ConcurrentHashMap<>();

    ChatSocket(Directory dir, SignInStub signIn, ChatStore store) {
        this.dir = dir;
        this.signIn = signIn;
        this.store = store;
    }

    /** The upgrade reply for wsChat/{domainId}/{userId}: only for a signed-in user of this domain. */
    MockResponse upgrade(Http.Req req) {
        String[] parts = req.path.split("/");
        if (parts.length != 3 || !dir.domainId.equals(parts[1]) || !dir.users.containsKey(parts[2])) {
            return Http.notFound(req.path);
        }
        if (!signIn.signedIn(parts[2])) {
            return new MockResponse().setResponseCode(403).setBody("User " + parts[2] + " is not signed in");
        }
        return new MockResponse().withWebSocketUpgrade(new Listener(parts[2]));
    }

    void send(String userId, String text) {
        Set<WebSocket> set = sockets.get(userId);
        if (set != null) for (WebSocket ws : set) ws.send(text);
    }

    boolean online(String userId) {
        Set<WebSocket> set = sockets.get(userId);
        if (set != null) for (WebSocket ws : set) if (clientInfo.containsKey(ws)) return true;
        return false;
    }

    long lastSeen(String userId) {
        return lastSeen.getOrDefault(userId, 0L);
    }

    Set<String> onlineUsers() {
        Set<String> out = new TreeSet<>();
        for (String userId : sockets.keySet()) if (online(userId)) out.add(userId);
        return out;
    }

    /** After the user's last token ended: closes the user's sockets. */
    void closeAll(String userId) {
        boolean wasOnline = online(userId);
        Set<WebSocket> set = sockets.remove(userId);
        if (set != null) {
            for (WebSocket ws : set) {
                clientInfo.remove(ws);
                ws.close(1000, "Logged out");
            }
        }
        if (wasOnline) store.presence(userId, false);
    }

    private final class Listener extends WebSocketListener {
        private final String userId;

        Listener(String userId) {
            this.userId = userId;
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            sockets.computeIfAbsent(userId, k -> new CopyOnWriteArraySet<>()).add(ws);
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            try {
                String json = text.trim().startsWith("{") ? text : Http.dec(text);
                JsonObject frame = JsonParser.parseString(json).getAsJsonObject();
                String action = frame.has("actionType") ? frame.get("actionType").getAsString() : "";
                if ("200".equals(action) || "201".equals(action)) {
                    boolean wasOnline = online(userId);
                    clientInfo.put(ws, frame.has("actionInfo") ? frame.get("actionInfo").getAsString() : "");
                    lastSeen.put(userId, System.currentTimeMillis());
                    if (!wasOnline) store.presence(userId, true);
                }
                store.onFrame(userId, frame);
            } catch (RuntimeException e) {
                System.err.println("stubserver: frame of " + userId + " not understood (" + e + "): " + text);
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            gone(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            gone(ws);
        }

        private void gone(WebSocket ws) {
            boolean wasOnline = online(userId);
            Set<WebSocket> set = sockets.get(userId);
            if (set != null) set.remove(ws);
            clientInfo.remove(ws);
            if (wasOnline && !online(userId)) store.presence(userId, false);
        }
    }
}
