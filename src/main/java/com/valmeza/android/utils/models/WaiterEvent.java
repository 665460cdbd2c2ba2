package com.valmeza.android.utils.models;

import android.os.Bundle;

/**
 * EventBus event delivered to RflxAppCompactActivity.onWaiterEventReceived; the sender puts its
 * values in the bundle.
 */
public class WaiterEvent {
    private final Bundle bundle = new Bundle();

    public Bundle getBundle() {
        return bundle;
    }
}
