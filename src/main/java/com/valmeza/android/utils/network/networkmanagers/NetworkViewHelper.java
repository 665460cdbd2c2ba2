/*
 * Shows or hides the activity's no-network view and sets the status bar color to match
 * connectivity. It runs when the observed lifecycle resumes and when a local broadcast arrives
 * whose intent carries the expected extra. The constructor registers both the observer and the
 * receiver; the stop event unregisters both and drops the activity, so an instance works for one
 * start-to-stop span and a new one is needed afterwards.
 */
package com.valmeza.android.utils.network.networkmanagers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.string.Hex;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;

import java.lang.ref.WeakReference;

public final class NetworkViewHelper extends BroadcastReceiver implements LifecycleObserver {

    private View networkView;
    /**
     * Weak so the helper does not keep a finished activity alive.
     */
    private WeakReference<Activity> viewOwner;
    private Lifecycle lifecycle;

    public static final String NETWORK_BROADCAST_INTENT_ACTION = Hex.toHex("NW");
    public static final String NETWORK_BROADCAST_INTENT = "111";

    public NetworkViewHelper(Activity viewOwner, Lifecycle lifecycle) {
        this.viewOwner = new WeakReference<>(viewOwner);
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
        // The filter matches on the NETWORK_BROADCAST_INTENT action; the
        // NETWORK_BROADCAST_INTENT_ACTION key is checked as an extra in onReceive.
        IntentFilter intentFilter = new IntentFilter(NETWORK_BROADCAST_INTENT);
        LocalBroadcastManager.getInstance(viewOwner).registerReceiver(this, intentFilter);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void clearData() {
        if (viewOwner != null && viewOwner.get() != null) {
            LocalBroadcastManager.getInstance(viewOwner.get()).unregisterReceiver(this);
            // After this, modifyNetworkView finds no activity and does nothing.
            viewOwner.clear();
        }
        networkView = null;
        lifecycle.removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void modifyNetworkView() {
        // Broadcasts received before the screen has started change nothing.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED) && viewOwner != null && viewOwner.get() != null) {
            Activity context = viewOwner.get();
            if(networkView == null) {
                // Looked up once and cached; if the layout has no such view, nothing changes and
                // the lookup repeats on the next call.
                networkView = context.findViewById(R.id.viewStub);
            }
            if (networkView != null) {
                NetworkReachability networkReachability = new NetworkReachability();
                boolean connected = networkReachability.isConnected(context);
                if (!connected) {
                    RSPStyle.INSTANCE.setStatusBarColor(context, ContextCompat.getColor(context, R.color.red));
                    networkView.setVisibility(View.VISIBLE);
                } else {
                    networkView.setVisibility(View.GONE);
                    // Below Android 10 (Q) the connected status bar color is black; from Q on it
                    // is the header color.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        RSPStyle.INSTANCE.setStatusBarColor(context, RSPStyle.INSTANCE.getColor(RSPColor.BLACK));
                    } else {
                        RSPStyle.INSTANCE.setStatusBarColor(context, RSPStyle.INSTANCE.getColor(RSPColor.HEADER_COLOR));
                    }
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.hasExtra(NETWORK_BROADCAST_INTENT_ACTION)) {
                modifyNetworkView();
            }
        }
    }

}
