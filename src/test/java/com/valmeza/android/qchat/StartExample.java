package com.valmeza.android.qchat;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.qchat.activities.QChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (README, "Start"), not a test: starts the stub servers, launches the app from
 * its launcher entry, signs in as anna on the sign-in page, lands on the chats screen, prints its
 * texts and saves it as target/start.png. Surefire runs it only when asked by name.
 * With -Dscreen=NAME it goes on to a bottom tab of that title (e.g. More) or to the activity of
 * that class (e.g. QChatContactsActivity, or a full class name) and shows that instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        try {
            Intent landing = host.startAndSignIn(System.getProperty("user", "anna"), System.getProperty("password", "anna123"));
            Activity screen = Robolectric.buildActivity(QChatActivity.class, landing).setup().get();
            host.waitForStartedActivity(screen, 2);
            String name = System.getProperty("screen");
            if (name != null) screen = open(screen, name);
            host.waitForStartedActivity(screen, 2);
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : AppHost.texts(screen.getWindow().getDecorView())) System.out.println("  " + text);
            AppHost.savePng(screen, "target/start.png");
            System.out.println("Saved target/start.png");
        } finally {
            host.stop();
        }
    }

    private static Activity open(Activity chats, String name) throws ClassNotFoundException {
        TabLayout tabs = chats.findViewById(R.id.qchatBottomTabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (AppHost.texts(tabs.getTabAt(i).view).contains(name)) {
                tabs.getTabAt(i).select();
                return chats;
            }
        }
        Class<?> activity = Class.forName(name.contains(".") ? name : "com.valmeza.android.qchat.activities." + name);
        return Robolectric.buildActivity(activity.asSubclass(Activity.class), new Intent()).setup().get();
    }
}
