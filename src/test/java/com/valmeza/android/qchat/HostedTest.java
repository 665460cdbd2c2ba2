package com.valmeza.android.qchat;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.fragments.QChatDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/** A test that runs the app against stub servers of its own (AppHost). */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
    protected AppHost host;

    @Before
    public void startHost() throws Exception {
        // The app's database and statics outlive a test in this JVM: start as a fresh process.
        QChatDataFactory.getInstance().clearAllTables();
        QChatDetailsFragment.currentChatId = null;
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>()); // roots of an earlier test's data dir
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null); // receivers of an earlier test's screens
        host = new AppHost();
    }

    @After
    public void stopHost() {
        host.stop();
    }
}
