package com.valmeza.android.qchat;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.valmeza.android.account.managers.derivative.AccountSsoEventObserver;
import com.valmeza.android.qchat.actions.RSPWebSocketListener;
import com.valmeza.android.qchat.application.QChatContext;
import com.valmeza.android.qchat.data.QChatDataFactory;
import com.valmeza.android.qchat.fragments.QChatDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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
        ReflectionHelpers.setStaticField(RSPWebSocketListener.class, "rspWebSocketListener", null); // an earlier test's socket
        // The process lifecycle outlives a test too: only this test's application observes it, as in a new process.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        Iterable<Map.Entry<LifecycleObserver, ?>> observers = ReflectionHelpers.getField(process, "mObserverMap");
        for (Map.Entry<LifecycleObserver, ?> observer : observers) {
            if (observer.getKey() instanceof AccountSsoEventObserver
                    && ((AccountSsoEventObserver) observer.getKey()).getContext() != RuntimeEnvironment.getApplication()) {
                process.removeObserver(observer.getKey());
            }
        }
        host = new AppHost();
    }

    @After
    public void stopHost() {
        // The screens a test built end with it, as with its process: none of them works on into the next test.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Stage stage : Stage.values()) {
            if (stage == Stage.DESTROYED) continue;
            for (Activity screen : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage))) {
                if (stage == Stage.RESUMED) instrumentation.callActivityOnPause(screen);
                instrumentation.callActivityOnDestroy(screen);
            }
        }
        // So does the app's chat socket, with no reconnect into the next test.
        RSPWebSocketListener socket = RSPWebSocketListener.getInstance();
        ReflectionHelpers.setField(socket, "context", null);
        if (socket.getWebSocket() != null) socket.getWebSocket().cancel();
        // And its job manager, whose ping chain would go on into the next test's.
        QChatContext.getInstance().getJobManager().stop();
        host.stop();
    }
}
