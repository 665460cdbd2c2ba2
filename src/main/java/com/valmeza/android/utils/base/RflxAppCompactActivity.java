/*
 * Base activity that applies shared styling, locale and EventBus handling to every subclass. Its
 * base context is wrapped by Restring unless isWebViewAttach is set, and on a configuration change
 * the stored language is applied again. EventBus registration happens in onResume and lasts until
 * onDestroy, so WaiterEvents still arrive on the main thread while the activity is paused and are
 * passed to an overridable hook. Layouts given to setContentView are nested in a shared base
 * frame, and each user interaction refreshes the session timestamp and alarms.
 */
package com.valmeza.android.utils.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.accountmanger.AccountSessionManager;
import com.valmeza.android.utils.login.AppInitiator;
import com.valmeza.android.utils.models.WaiterEvent;
import com.valmeza.android.utils.network.networkmanagers.NetworkViewHelper;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.stringcache.Restring;
import com.valmeza.android.utils.style.RSPStyle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RflxAppCompactActivity extends AppCompatActivity {
    /**
     * Read in attachBaseContext; when true the base context is left unwrapped.
     */
    protected boolean isWebViewAttach;
    /**
     * When true, onStart attaches a NetworkViewHelper tied to this activity's lifecycle.
     */
    protected boolean showErrorView = false;
    protected AppInitiator appInitiator = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(isWebViewAttach ? newBase : Restring.wrapContext(newBase));
    }

    public AppInitiator getAppInitiator() {
        return appInitiator;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        AndroidUtils.setDeviceLocale(this, AndroidUtils.getLanguagePref(this));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style and night-mode failures are logged so the activity still finishes creating.
        try {
            RSPStyle.INSTANCE.loadSavedStyle(this, true);
            AndroidUtils.initNightModeDefaults(this);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("RSPSplashActivity", e);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        RSPStyle.INSTANCE.setStatusBarColor(this);
    }

    @Override
    protected void onDestroy() {
        // Guarded so only a subscriber that is actually registered gets removed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            RflxLoggerUtil.INSTANCE.d(getClass().getSimpleName(), "eventBus is Unregistered");
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check avoids registering twice, which EventBus rejects with an exception, since
        // onResume runs on every return to the foreground.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            RflxLoggerUtil.INSTANCE.d(getClass().getSimpleName(), "eventBus is Registered");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showErrorView) {
            new NetworkViewHelper(this, getLifecycle());
        }
    }

    /**
     * Empty hook for subclasses; receives the event's bundle alongside the event itself.
     */
    protected void onWaiterEventReceived(Bundle bundle, WaiterEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaiterEventReceived(WaiterEvent waiterEvent) {
        onWaiterEventReceived(waiterEvent.getBundle(), waiterEvent);
    }

    /**
     * base_layout must contain a FrameLayout with id baseParent; the caller's layout is inflated
     * without a parent and added as its child.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.base_layout);
        FrameLayout parent = findViewById(R.id.baseParent);
        parent.addView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void onUserInteraction() {
        try {
            super.onUserInteraction();
            // Records the interaction time under the key "52", the string form of
            // READ_WRITE_STORAGE.
            GlobalData.getInstance().setLong(String.valueOf(AndroidUtils.READ_WRITE_STORAGE), System.currentTimeMillis());
            // Each interaction restarts the session's inactivity alarms (setting them again replaces them).
            AccountSessionManager.INSTANCE.setAlarm(this);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("Rflx", e);
        }
    }
}
