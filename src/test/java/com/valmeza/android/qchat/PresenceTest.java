package com.valmeza.android.qchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.path.android.jobqueue.JobManager;
import com.valmeza.android.qchat.activities.QChatActivity;
import com.valmeza.android.qchat.application.QChatContext;
import com.valmeza.android.qchat.data.QChatDataFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** J25: the presence ping job, the socket closed and reopened with the app, online status both ways. */
public class PresenceTest extends HostedTest {
    // The process lifecycle (ProcessLifecycleOwner) that tells the app it went to the back or came to the front.
    private final LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();

    @Test
    public void pingJobSocketOnBackgroundAndForegroundAndOnlineStatus() throws Exception {
        OtherUser ben = new OtherUser(host, "ben", "ben123", "102");
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Intent landing = host.startAndSignIn("anna", "anna123");
        Robolectric.buildActivity(QChatActivity.class, landing).setup();
        JobManager jobs = QChatContext.getInstance().getJobManager();
        assertTrue("no ping job queued", jobs.count() >= 1);

        // Ben's status as Anna's app keeps it for the online dots.
        BooleanSupplier benOnline = () -> QChatDataFactory.getInstance().getQChatParticipantsListDao().getQChatParticipant("102") != null;
        // The server tells only users online (their socket has sent its client info) that Ben came online.
        host.within(15, () -> host.stubs.lastSeen("101") > 0);
        ben.online();
        assertTrue("Anna's app misses Ben online", host.within(15, benOnline));
        ben.offline();
        assertTrue("Anna's app still has Ben online", host.within(15, () -> !benOnline.getAsBoolean()));
        ben.online();
        assertTrue(host.within(15, benOnline));

        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertEquals("socket not closed in the background", "I", status(ben.next(14, "101")));
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertEquals("socket not reopened in the foreground", "A", status(ben.next(14, "101")));

        long seen = host.stubs.lastSeen("101");
        assertTrue("no client-info ping within 40 s", host.within(40, () -> host.stubs.lastSeen("101") > seen));
        assertTrue("the ping job did not queue its next run", host.within(15, () -> jobs.count() >= 1));
    }

    @After
    public void toTheBack() {
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    private static String status(JSONObject presence) throws Exception {
        return new JSONObject(presence.getString("actionInfo")).getString("status");
    }
}
