package com.path.android.jobqueue.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks connectivity and holds the listener that ConnectivityReceiver notifies
 * (the counterpart of the library's NetworkUtilImpl, whose listener is private).
 */
public class ConnectivityMonitor implements ConnectivityChecker, ConnectivityNotifier {

    NetworkStateListener listener;

    @Override
    public boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }
}
