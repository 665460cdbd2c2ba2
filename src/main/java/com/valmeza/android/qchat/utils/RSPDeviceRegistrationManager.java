/*
 * Drives device registration, deciding whether AndroidDevice.updateDeviceDetails receives true or
 * false for the private-device flag, either from stored settings or from yes/no dialogs. Every
 * path creates a fresh AndroidDevice and hands it the current callback, so setCallback must come
 * first for completion to be reported. The dialog methods cast the context to Activity and do
 * nothing once it is finishing. Declining to make the device public skips the update and only
 * fires the callback.
 */
package com.valmeza.android.qchat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.qchat.R;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.Hex;

public class RSPDeviceRegistrationManager {
    private Context context;

    /**
     * Optional; it is read when each AndroidDevice is created, not when a dialog is shown.
     */
    private @Nullable
    LauncherCallback callback;

    public RSPDeviceRegistrationManager(Context context) {
        this.context = context;
    }

    public void setCallback(@Nullable LauncherCallback callback) {
        this.callback = callback;
    }

    public void registerDevice() {
        // Global setting "135", default "Y", decides whether the stored private-device choice is
        // used; otherwise the device is registered as not private. The stored flag defaults to
        // true when absent.
        if("Y".equalsIgnoreCase(GlobalData.getInstance().getString("135", "Y"))) {
            boolean isPrivateDevice = SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex(
                    context.getString(R.string.mwconfig_devicePreferences))).getBoolean(Hex.toHex(
                    context.getString(R.string.mwconfig_isPrivateDevice)), true);
            AndroidDevice mydevice = new AndroidDevice(context);
            mydevice.setCallback(callback);
            mydevice.updateDeviceDetails(isPrivateDevice);
        }else {
            AndroidDevice mydevice = new AndroidDevice(context);
            mydevice.setCallback(callback);
            mydevice.updateDeviceDetails(false);
        }

    }

    public void askToMarkPrivate() {
        if (!((Activity) context).isFinishing()) {
            DialogUtils.INSTANCE.showDialogWithHandler(context, context.getString(R.string.MARK_PRIVATE_TITLE), context.getString(R.string.MARK_PRIVATE_DESC),
                    context.getString(R.string.YES), context.getString(R.string.NO), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The id of the user the device was last registered for. If it is set
                            // and differs from the current session user, the override dialog runs
                            // instead of an immediate update.
                            String uid = SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex(context.getString(R.string
                                    .mwconfig_devicePreferences))).getString(
                                    Hex.toHex(context.getString(R.string.mwconfig_device_registered_user_id)), null);

                            if (!TextUtils.isEmpty(uid) && !RSPSession.getInstance().getUserId().equals(uid)) {
                                askToOverride();
                            } else {

                                AndroidDevice mydevice = new AndroidDevice(context);
                                mydevice.setCallback(callback);
                                mydevice.updateDeviceDetails(true);
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining registers the device as not private.
                            AndroidDevice mydevice = new AndroidDevice(context);
                            mydevice.setCallback(callback);
                            mydevice.updateDeviceDetails(false);
                        }
                    }, false);
        }
    }

    public void askToMarkPublic() {
        if (!((Activity) context).isFinishing()) {
            // Yes updates with false; No leaves registration as it is and only reports completion.
            DialogUtils.INSTANCE.showDialogWithHandler(context, "", context.getString(R.string.MAKE_DEVICE_PUBLIC),
                    context.getString(R.string.YES), context.getString(R.string.NO), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AndroidDevice mydevice = new AndroidDevice(context);
                            mydevice.setCallback(callback);
                            mydevice.updateDeviceDetails(false);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            invokeCallback();

                        }
                    }, false);
        }
    }

    /**
     * Yes registers the device as private for the current user; No registers it as not private.
     */
    private void askToOverride() {
        if (!((Activity) context).isFinishing()) {

            DialogUtils.INSTANCE.showDialogWithHandler(context, context.getString(R.string.ALREADY_REGISTERED),
                    context.getString(R.string.OVERRIDE_USER), context.getString(R.string.YES),
                    context.getString(R.string.NO),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AndroidDevice mydevice = new AndroidDevice(context);
                            mydevice.setCallback(callback);
                            mydevice.updateDeviceDetails(true);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AndroidDevice mydevice = new AndroidDevice(context);
                            mydevice.setCallback(callback);
                            mydevice.updateDeviceDetails(false);
                        }
                    }, false);
        }
    }

    /**
     * Null-safe because the callback is optional.
     */
    private void invokeCallback() {
        if (callback != null) {
            callback.onTaskCompleted();
        }
    }
}
