package com.valmeza.android.qchat;

import com.valmeza.android.qchat.data.QChatDataFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test that runs the app against stub servers of its own (AppHost). */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
    protected AppHost host;

    @Before
    public void startHost() throws Exception {
        QChatDataFactory.getInstance().clearAllTables(); // the app's database outlives a test in this JVM: start as installed anew
        host = new AppHost();
    }

    @After
    public void stopHost() {
        host.stop();
    }
}
