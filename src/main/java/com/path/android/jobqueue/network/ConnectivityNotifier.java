/*
 * Accepts the listener that a connectivity source reports network changes to.
 */
package com.path.android.jobqueue.network;

public interface ConnectivityNotifier {

    void setListener(NetworkStateListener listener);
}
