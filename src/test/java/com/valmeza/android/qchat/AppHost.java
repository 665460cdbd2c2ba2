package com.valmeza.android.qchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmeza.android.account.managers.urls.UrlUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import stubserver.StubServers;

/**
 * Android's part, and the user's: starts the stub servers on a free loopback port, points the app's
 * server setting at them, launches the launcher activity, signs in on the sign-in page as a browser
 * would and hands the return link back to the app.
 */
public final class AppHost {
    public final StubServers stubs;
    public final Application app;

    public AppHost() throws IOException {
        stubs = StubServers.start(0);
        app = RuntimeEnvironment.getApplication();
        // Robolectric's network has no type name; a device's is "MOBILE" or "WIFI", and the app sends it.
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        ReflectionHelpers.setField(network, "mTypeName", "MOBILE");
        // Retrofit answers on Android's main thread only when it finds the Android VM at its first use.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppHost.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        new UrlUtils(app).setUrl(256, stubs.baseUrl());
    }

    /** Runs the main looper and lets background work finish, until an activity is started. */
    public Intent waitForStartedActivity(Activity from, long seconds) {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
            if (intent == null) intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
            sleep();
        }
        return null;
    }

    /** Runs the main looper and lets background work go on until the condition holds, at most the given seconds. */
    public boolean within(long seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            sleep();
        }
        return condition.getAsBoolean();
    }

    /** The launcher intent, as the home screen sends it. */
    public Activity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(QChatSplashActivity.class, launch).setup().get();
    }

    /**
     * The browser's part: posts the user's name and password on the sign-in page the app opened,
     * and returns the link the page sends back, or null when the page refuses them.
     */
    public Uri signInOnPage(Intent signInPage, String user, String password) throws IOException {
        Uri page = signInPage.getData();
        OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).build();
        Request post = new Request.Builder().url(page.buildUpon().clearQuery().build().toString())
                .post(new FormBody.Builder().add("userName", user).add("password", password)
                        .add("redirect", page.getQueryParameter("redirect")).build())
                .build();
        try (Response response = client.newCall(post).execute()) {
            String location = response.header("Location");
            return response.code() == 302 && location != null ? Uri.parse(location) : null;
        }
    }

    /** Android's part for the return link: the activity that handles it starts with it. */
    public Activity deliver(Uri link) {
        return Robolectric.buildActivity(QChatSplashActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
    }

    /** Signs in from the start and returns the landing screen's intent. */
    public Intent startAndSignIn(String user, String password) throws IOException {
        Activity splash = launch();
        Intent page = waitForStartedActivity(splash, 10);
        Uri link = signInOnPage(page, user, password);
        Activity back = deliver(link);
        return waitForStartedActivity(back, 30);
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Measures and lays out the activity's window on a 1080x1920 screen, so lists bind their rows. */
    public static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** Draws the activity's window into a PNG (needs NATIVE graphics). */
    public static void savePng(Activity activity, String path) throws IOException {
        View root = layout(activity);
        int width = root.getWidth(), height = root.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public void stop() {
        stubs.stop();
    }

    /** Another user, signed in straight on the stub server: its form calls and its websocket. */
    public Peer peer(String user, String password) throws IOException {
        return new Peer(stubs.baseUrl(), user, password);
    }

    public static final class Peer extends WebSocketListener {
        public final String token, userId;
        private final String base;
        private final OkHttpClient client = new OkHttpClient();
        private final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
        private WebSocket socket;

        Peer(String base, String user, String password) throws IOException {
            this.base = base;
            Request login = new Request.Builder().url(base + "sso/login").post(new FormBody.Builder()
                    .add("userName", user).add("password", password).add("redirect", "peer://back").build()).build();
            try (Response r = client.newBuilder().followRedirects(false).build().newCall(login).execute()) {
                token = Uri.parse(r.header("Location")).getQueryParameter("authToken");
            }
            userId = call("sso/session").getAsJsonObject("response").get("userId").getAsString();
        }

        /** Form POST with the session fields; returns the reply. */
        public JsonObject call(String path, String... fields) throws IOException {
            FormBody.Builder form = new FormBody.Builder().add("authToken", token).add("domainId", "1001").add("langCode", "en");
            if (userId != null) form.add("userId", userId);
            for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
            try (Response r = client.newCall(new Request.Builder().url(base + path).post(form.build()).build()).execute()) {
                return JsonParser.parseString(r.body().string()).getAsJsonObject();
            }
        }

        /** Sends a text to a chat over the websocket (online from then on); waits for the server's echo. */
        public void say(String chatId, String text) throws InterruptedException {
            if (socket == null) {
                socket = client.newWebSocket(new Request.Builder().url(base.replace("http", "ws") + "wsChat/1001/" + userId).build(), this);
                socket.send("{\"domainId\":\"1001\",\"senderId\":\"" + userId + "\",\"msgType\":\"I\",\"actionType\":201,\"actionInfo\":\"\"}");
            }
            JsonObject f = new JsonObject();
            f.addProperty("domainId", "1001");
            f.addProperty("senderId", userId);
            f.addProperty("chatId", chatId);
            f.addProperty("msgType", "T");
            f.addProperty("content", text);
            socket.send(f.toString());
            for (JsonObject e; (e = frames.poll(10, TimeUnit.SECONDS)) != null; ) {
                if (text.equals(e.has("content") ? e.get("content").getAsString() : null)) return;
            }
            throw new AssertionError("no echo of " + text);
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            frames.add(JsonParser.parseString(text).getAsJsonObject());
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
