package com.valmeza.android.account.managers.accountlaunchers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.qchat.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the suite's apps through their sign-in scheme, <scheme>://login_scheme, and keeps the
 * name of the app's logout receiver.
 */
public class RflxLaunchers {
    private static final String TAG = "RflxLaunchers";
    private static final String LOGOUT_PACKAGE = "LOGOUT_PACKAGE";
    /**
     * Schemes of the other suite apps known here. The running app's own one is the scheme it set
     * through UrlUtils.setScheme.
     */
    private static final Map<Integer, String> APP_SCHEMES = new HashMap<>();

    static {
        APP_SCHEMES.put(3328, "qfill1610");
        APP_SCHEMES.put(3584, "qpick1610");
    }

    private final Context context;
    /**
     * The intent buildLaunchIntent made last, which launchAppIfExist() starts.
     */
    @Nullable
    private Intent launchIntent;

    public RflxLaunchers(Context context) {
        this.context = context;
    }

    /**
     * The class name of the receiver that gets the logout broadcasts relayed by
     * UtilsLogoutReceiver. It is stored, so every instance sees it.
     */
    public String getLogoutPackage() {
        return AppLevelPreferencesManager.Companion.getInstance().getString(LOGOUT_PACKAGE);
    }

    public void setLogoutPackage(String logoutPackage) {
        AppLevelPreferencesManager.Companion.getInstance().setValue(LOGOUT_PACKAGE, logoutPackage);
    }

    /**
     * P10005, or P10004 when P10005 is unset.
     */
    public int getProductId() {
        int productId = AppLevelPreferencesManager.Companion.getInstance().getInt("P10005");
        return productId != -1 ? productId : AppLevelPreferencesManager.Companion.getInstance().getInt("P10004");
    }

    /**
     * "" when the app's scheme is not known.
     */
    public String getAppSchemes(int appId) {
        if (appId == getProductId()) {
            return new UrlUtils(context).getScheme();
        }
        String scheme = APP_SCHEMES.get(appId);
        return scheme != null ? scheme : "";
    }

    public boolean isLaunchQueryExist(int appId) {
        return !TextUtils.isEmpty(getAppSchemes(appId));
    }

    public Intent buildLaunchIntent(int appId) {
        return buildLaunchIntent(appId, false);
    }

    /**
     * Null when the app's scheme is not known (the running app's own is always known once it has
     * set it). clearTask starts the app in a fresh task (used to sign in again after logout).
     */
    public Intent buildLaunchIntent(int appId, boolean clearTask) {
        launchIntent = makeLaunchIntent(appId);
        if (launchIntent != null && clearTask) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return launchIntent;
    }

    /**
     * Starts the intent buildLaunchIntent made last, with any extras added to it since.
     */
    public void launchAppIfExist() {
        launchAppIfExist(launchIntent);
    }

    public void launchAppIfExist(@Nullable Intent intent) {
        launchAppIfExist(intent, context.getString(R.string.account_MODULE_NOT_FOUND),
                context.getString(R.string.account_APP_NOT_INSTALLED), -1);
    }

    /**
     * Shows notFoundMessage for a null intent and notInstalledMessage when no app takes it.
     */
    public void launchAppIfExist(@Nullable Intent intent, String notFoundMessage, String notInstalledMessage, int appId) {
        if (intent == null) {
            Toast.makeText(context, notFoundMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            LibLogger.INSTANCE.d(TAG, "no app for " + appId + ": " + intent.getData());
            Toast.makeText(context, notInstalledMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }

    /**
     * The label of the installed app that opens for appId, else defaultName.
     */
    public String getAppName(int appId, String defaultName) {
        Intent intent = makeLaunchIntent(appId);
        if (intent != null) {
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null) {
                CharSequence label = info.loadLabel(context.getPackageManager());
                if (!TextUtils.isEmpty(label)) {
                    return label.toString();
                }
            }
        }
        return defaultName;
    }

    @Nullable
    private Intent makeLaunchIntent(int appId) {
        String scheme = getAppSchemes(appId);
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://login_scheme"));
    }
}
