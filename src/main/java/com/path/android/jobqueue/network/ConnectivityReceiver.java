/*
 * Relays each connectivity broadcast to the monitor's listener, passing the monitor's own fresh
 * connection check rather than reading the intent.
 */
package com.path.android.jobqueue.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {

    final ConnectivityMonitor monitor;

    ConnectivityReceiver(ConnectivityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a listener is set are dropped.
        if (monitor.listener == null) {
            return;
        }
        monitor.listener.onConnectivityChanged(monitor.isConnected(context));
    }
}
