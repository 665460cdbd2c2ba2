/*
 * Callback an implementer receives when a user list has changed.
 */
package com.valmeza.android.qchat.fragments;

public interface NotifyCallback {
    public abstract void notifyUserListChanged();
}
