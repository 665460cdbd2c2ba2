/*
 * Application class that only performs MultiDexApplication's own startup.
 */
package com.valmeza.android.utils.base;

import androidx.multidex.MultiDexApplication;

public class RflxApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
