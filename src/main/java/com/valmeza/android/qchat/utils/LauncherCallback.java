/*
 * Listener that AndroidDevice invokes when a device-details update finishes.
 */
package com.valmeza.android.qchat.utils;

public interface LauncherCallback {

    void onTaskCompleted();
}
