/*
 * Static helpers for Android apps: context and view lookups, unit conversion, locale and language
 * preference handling, night-mode window styling, device and service queries, permission requests,
 * date parsing and logout. Language and logout state live in SecuredSharedPreferences, whose file
 * names and keys are hex-encoded strings. The locale helpers chain together: a language read by
 * getLanguagePref is passed to setDeviceLocale, which parses it with getLocale and applies it
 * through setLocale. castToActivity underlies requestPermission, turning any wrapped context into
 * its Activity before the permission request is made.
 */
package com.valmeza.android.utils.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.utils.StringHex;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.account.managers.validators.JWTTokenValidator;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.string.Hex;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AndroidUtils {
    /**
     * Request code passed to ActivityCompat.requestPermissions, so permission results come back
     * tagged with 52.
     */
    public static final int READ_WRITE_STORAGE = 52;

    /**
     * Runs the callback only when the context resolves to an Activity; otherwise nothing happens
     * and no error is raised.
     */
    public static void castToActivity(Context ctx, Callback callback) {
        Activity activity = activity(ctx);
        if (activity != null)
            callback.onResult(activity);

    }

    public interface Callback {
        void onResult(Activity activity);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity,
     * returning null for null or for any chain that ends in a context that is neither an Activity
     * nor a wrapper.
     */
    @Nullable
    private static Activity activity(Context context) {
        if (context instanceof Activity)
            return (Activity) context;
        else if (context instanceof ContextWrapper)
            return activity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    private static float applyDimen(@NonNull Context context, float value, int unit) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Unchecked cast: if the found view is not a T, the ClassCastException surfaces where the
     * result is assigned, and an id not found yields null.
     */
    public static <T> T bind(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Converts dp to pixels with the display density; at density 2.0, dp(ctx, 16) gives 32.
     */
    public static float dp(@NonNull Context context, float value) {
        return applyDimen(context, value, TypedValue.COMPLEX_UNIT_DIP);
    }


    /**
     * Stores the language under a hex-encoded key; commit writes synchronously, so getLanguagePref
     * sees the new value right away.
     */
    public static void setLanguagePref(Context context, String language) {
        final SecuredSharedPreferences sharedPref = SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex(context.getString(R.string.mwconfig_defaultPreferences)));
        final SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString(Hex.toHex("DEFAULT_LANG"), language);
        edit.commit();
    }

    /**
     * Returns an empty string when no language was stored, which setDeviceLocale treats as a
     * request to use the device default.
     */
    public static String getLanguagePref(Context context) {
        final SecuredSharedPreferences sharedPref = SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex(context.getString(R.string.mwconfig_defaultPreferences)));
        return sharedPref.getString(Hex.toHex("DEFAULT_LANG"), "");
    }

    public static void setText(TextView tv, @StringRes int strRes) {
        tv.setText(tv.getContext().getString(strRes));
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * An empty value falls back to the current default locale, for example "en_US", and saves it
     * as the preference. Only values containing an underscore are applied, so a bare "en" changes
     * nothing, and parsing or configuration errors are logged instead of thrown.
     */
    public static void setDeviceLocale(Context context, String locale) {

        if (TextUtils.isEmpty(locale)) {
            locale = Locale.getDefault().toString();
            AndroidUtils.setLanguagePref(context, locale);
        }
        if (locale.contains("_")) {
            try {
                setLocale(context, getLocale(locale));
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("TAG", e);
            }
        }
    }

    /**
     * Splits on underscores: "en_US" gives language en and country US, while one part or three or
     * more parts, as in "en" or "en_US_x", reuse the language as the country, giving en/en.
     */
    public static Locale getLocale(String strLocale) {
        String[] localeArr = strLocale.split("_");
        return new Locale(localeArr[0], localeArr.length == 2 ? localeArr[1] : localeArr[0]);
    }

    /**
     * Changes both the JVM default locale and this context's resource configuration, so later
     * resource lookups through this context use the new locale.
     */
    private static void setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config,
                context.getResources().getDisplayMetrics());
    }

    @ColorInt
    public static int color(@NonNull Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Precondition: the context must be an Activity, since it is cast directly and any other
     * context throws ClassCastException. Light mode sets the given system UI flags, night mode
     * clears them to 0, and both paint the navigation and status bars with HEADER_COLOR; an
     * undefined night mode leaves the window untouched.
     */
    public static void initNightModeDefaults(Context context) {

        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        Activity activity = (Activity) context;
        View decorView = activity.getWindow().getDecorView();

        switch (nightMode) {
            case Configuration.UI_MODE_NIGHT_NO:

                // light status and navigation bar flags
                decorView.setSystemUiVisibility(-2147475440);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.HEADER_COLOR));
                }
                // Status bar colour can only be set from Lollipop up, so older devices stop after
                // the flags.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return;
                }
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.HEADER_COLOR));
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                decorView.setSystemUiVisibility(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setNavigationBarColor(ContextCompat.getColor(context, R.color.HEADER_COLOR));
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return;
                }
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.HEADER_COLOR));
                return;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:

                break;
        }

    }

    /**
     * Reads a boolean resource, so the answer comes from whichever resource set matches the device
     * configuration, unlike isLandscapeResource, which checks the live orientation.
     */
    public static boolean isTab(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getBoolean(R.bool.isLandscape);
    }

    /**
     * Any failure while cancelling is logged and swallowed.
     */
    public static void cancelAllNotification(Context context) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                mNotificationManager.cancelAll();
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("AndroidUtils", e);
        }
    }

    public static boolean isLandscapeResource(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Matches by fully qualified class name against every running service the ActivityManager
     * reports; false when the manager is unavailable.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when the string parses as a URL and also converts to a URI; any exception,
     * including for null or a missing scheme, yields false.
     */
    public static boolean isUrl(String url) {
        try {
            new URL(url).toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Invalidates the stored JWT and clears the app-level value only when a token exists, resets
     * the fromSplash flag in the fp preferences, and then sends an explicit IS_LOGOUT broadcast to
     * UtilsLogoutReceiver. The preference write is committed synchronously before the broadcast
     * goes out.
     */
    public static void callLogout(Context context) {
        Intent intent = new Intent(context, UtilsLogoutReceiver.class);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        if (!TextUtils.isEmpty(new JWTTokenValidator(context).getJwtAuthToken())) {
            new JWTTokenValidator(context).invalidateAuthToken(new JWTTokenValidator(context).getJwtAuthToken());
            AppLevelPreferencesManager.Companion.getInstance().setValue("P100017", "");
        }
        intent.setAction("IS_LOGOUT");
        final SecuredSharedPreferences sharedPref = SecuredSharedPreferences.Companion.getPrefs(context, StringHex.toHex(context.getString(R.string.mwconfig_fpPreferences)));
        final SecuredSharedPreferences.Editor edit = sharedPref.edit();
        edit.putBoolean(StringHex.toHex(context.getString(R.string.mwconfig_fp_fromSplash)), false);
        edit.commit();
        context.sendBroadcast(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean requestPermission(final Context context, final String permission) {
        boolean isGranted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        if (!isGranted) {
            castToActivity(context, new AndroidUtils.Callback() {
                @Override
                public void onResult(Activity activity) {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, READ_WRITE_STORAGE);
                }
            });
        }
        return isGranted;
    }

    /**
     * Strings containing "UTC" are parsed with the Date.toString-style pattern and all others with
     * the "MMM dd,yyyy hh:mm:ss aa" form, both in English and read as UTC. Unparseable input
     * prints the stack trace and returns null, so callers must handle null.
     */
    public static Date utcToLocalDate(String str_utc) {
        SimpleDateFormat format;
        if (str_utc.contains("UTC")) {
            format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
        } else {
            format = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss aa", Locale.ENGLISH);
        }
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;

        try {
            date = format.parse(str_utc);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Joins entries as key=value pairs separated by "&" in the map's iteration order, without
     * URL-encoding; {a=1, b=2} gives "a=1&b=2" and an empty map gives "".
     */
    @NonNull
    public String getUrlParamStr(Map<String, String> paramMap) {
        StringBuilder paramStr = new StringBuilder();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            paramStr.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        String param = paramStr.toString();
        if (param.isEmpty()) {
            return param;
        }
        // drop the trailing "&"
        return param.substring(0, param.length() - 1);
    }
}
