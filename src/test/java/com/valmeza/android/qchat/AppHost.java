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
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.qchat.data.QChatDataFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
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
        // Robolectric's device has no Android ID; the app starts its message ids with it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1d0c0ffee0a11c");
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
        // Android creates the manifest's content providers as the process starts; Robolectric creates none.
        // Firebase's starts the default FirebaseApp from the app's settings (ProcessLifecycleOwner's is
        // left out: the presence test drives the process lifecycle itself).
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        new UrlUtils(app).setUrl(256, stubs.baseUrl());
        // Android would start each run in a new process; here the app's database object outlives a test.
        QChatDataFactory.getInstance().clearAllTables();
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

    /**
     * Runs the main looper until it and the app's background tasks have been idle for half a second (at most 15 s),
     * so that no list update of the app is still on its way.
     */
    public void settle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long[] busy = {System.currentTimeMillis()};
        within(15, () -> {
            if (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle()) {
                busy[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - busy[0] >= 500;
        });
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

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
