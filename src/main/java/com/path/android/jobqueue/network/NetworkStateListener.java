package com.path.android.jobqueue.network;

/**
 * Used by a ConnectivityNotifier to notify about connectivity change
 */
public interface NetworkStateListener {

    /**
     * Called with the current state: true when connected, false otherwise.
     */
    void onConnectivityChanged(boolean connected);
}
