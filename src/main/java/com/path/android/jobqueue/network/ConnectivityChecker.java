package com.path.android.jobqueue.network;

import android.content.Context;

/**
 * Immediately checks network connectivity
 */
public interface ConnectivityChecker {

    /**
     * Checks connectivity at the moment of the call, using the given context.
     */
    boolean isConnected(Context context);
}
