/*
 * Stateless helpers for the account screens: keyboard hiding, density and device-type checks, app
 * name and version lookup, stored email and log-path settings, a device identifier, FileProvider
 * URIs and night-mode system-bar styling. Several helpers read AppLevelPreferencesManager and fall
 * back to a resource value or an empty string when the stored value is empty. The device
 * identifier combines the secure Android ID with the wlan0 hardware address from the private MAC
 * helper. The companion's night-mode setup must be given an Activity.
 */
package com.valmeza.android.account.managers.utils

import com.valmeza.android.qchat.R.bool as BoolRes
import com.valmeza.android.qchat.R.color as ColorRes
import com.valmeza.android.qchat.R.string as StringRes

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager

import java.io.File
import java.net.NetworkInterface
import java.util.Collections

class AccountUtils {

    /**
     * Only the interface named wlan0 (case-insensitive) is used. Each byte becomes two uppercase
     * hex digits, so bytes 0x0A and 0xFF give 0A:FF:, then 0A:FF after the trailing colon is
     * dropped, then 0AFF once the colons are removed. A wlan0 with no hardware address returns an
     * empty string. A missing wlan0 or any exception returns the fixed fallback below.
     */
    private fun getMacAddress(): String {
        try {
            val all: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (nif.getName().toLowerCase() != "wlan0") continue
                val macBytes = nif.getHardwareAddress() ?: return ""
                val res1 = StringBuilder()
                for (b in macBytes) {
                    res1.append(String.format("%02X:", b))
                }
                if (res1.length > 0) {
                    res1.deleteCharAt(res1.length - 1)
                }
                var mac = res1.toString()
                mac = mac.replace(":", "")
                return mac
            }
        } catch (ignored: Exception) {
        }
        return "020000000000"
    }

    /**
     * Multiplies by the system display density and truncates toward zero, so 10 dp at density 2.75
     * gives 27 px.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * A non-empty P10006 preference overrides the build version string from resources.
     */
    fun getAppVersionName(context: Context): String {
        var appVersion: String? = context.getString(StringRes.account_KERNEL_BUILD_VERSION)
        appVersion = if (!TextUtils.isEmpty(AppLevelPreferencesManager.getInstance().getString("P10006"))) AppLevelPreferencesManager.getInstance().getString("P10006") else appVersion
        return appVersion!!
    }

    /**
     * Returns (unknown) when the package manager cannot find this app's own package.
     */
    fun getApplicationName(context: Context): String {
        val applicationInfo: ApplicationInfo?
        val packageManager = context.applicationContext.packageManager
        applicationInfo = try {
            packageManager.getApplicationInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        return if (applicationInfo != null) packageManager.getApplicationLabel(applicationInfo).toString() else "(unknown)"
    }

    fun getEmailAddressList(context: Context): String? {
        return if (!TextUtils.isEmpty(AppLevelPreferencesManager.getInstance().getString("P100099"))) AppLevelPreferencesManager.getInstance().getString("P100099") else ""
    }

    fun getLogFilePaths(context: Context): String? {
        return if (!TextUtils.isEmpty(AppLevelPreferencesManager.getInstance().getString("P100098"))) AppLevelPreferencesManager.getInstance().getString("P100098") else ""
    }

    /**
     * The result is AND-, then the Android ID, then a hyphen only when that ID was non-empty, then
     * the MAC string. An ID of abc with MAC 0AFF gives AND-abc-0AFF, and an empty ID gives
     * AND-0AFF.
     */
    fun getUniqueDeviceId(context: Context): String? {
        val uid = StringBuilder()
        var androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!TextUtils.isEmpty(androidId)) {
            uid.append(androidId)
        }
        if (!TextUtils.isEmpty(uid.toString())) {
            uid.append("-")
        }
        try {
            androidId = AccountUtils().getMacAddress()
            if (!TextUtils.isEmpty(androidId)) {
                uid.append(androidId)
            }
        } catch (ignored: Exception) {
        }
        uid.insert(0, "AND-")
        return uid.toString()
    }

    /**
     * Does nothing unless the context is an Activity. The focused view, if there is one, loses
     * focus first, and its window token is then used to close the keyboard.
     */
    fun hide(context: Context) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (context is Activity) {
            val currentFocus = context.currentFocus
            currentFocus?.clearFocus()
            val view = currentFocus ?: View(context)
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY or InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * A null view makes this a no-op.
     */
    fun hide(mEtUserId: View?, context: Context) {
        if (mEtUserId != null) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputMethodManager?.hideSoftInputFromWindow(mEtUserId.windowToken, 0)
        }
    }

    /**
     * Both device checks read boolean resources, so the answer follows the resource qualifiers of
     * the current configuration.
     */
    fun isLandscape(context: Context): Boolean {
        return context.resources.getBoolean(BoolRes.account_isLandscape)
    }

    fun isTab(context: Context): Boolean {
        return context.resources.getBoolean(BoolRes.account_isTablet)
    }

    /**
     * True only for these five product IDs from RflxLaunchers; every other ID returns false.
     */
    fun showEmailLog(context: Context): Boolean {
        val productId = RflxLaunchers(context).productId
        return productId == 512 || productId == 1024 || productId == 1280 || productId == 1536 || productId == 5888
    }

    /**
     * The FileProvider authority is the package name itself, so the manifest's provider must
     * declare exactly that authority or getUriForFile fails.
     */
    fun toExternalUri(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(context, context.packageName, file)
    }

    companion object {
        /**
         * The context is cast to Activity, so any other context throws ClassCastException. In
         * night mode, all system UI visibility flags are cleared and both bars take the header
         * colour. In day mode, Android P and later get light status and navigation flags with the
         * header colour, while Lollipop through O get black bars. Any other night-mode value
         * leaves the window unchanged.
         */
        fun initNightModeDefaults(context: Context) {
            val nightModeFlags = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            val activity = context as Activity
            val decorView = activity.window.decorView
            when (nightModeFlags) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    decorView.systemUiVisibility = 0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.window.navigationBarColor = ContextCompat.getColor(context, ColorRes.account_HEADER_COLOR)
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.window.statusBarColor = ContextCompat.getColor(context, ColorRes.account_HEADER_COLOR)
                    }
                    return
                }
                Configuration.UI_MODE_NIGHT_NO -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.window.navigationBarColor = ContextCompat.getColor(context, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) ColorRes.account_black else ColorRes.account_HEADER_COLOR)
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.window.statusBarColor = ContextCompat.getColor(context, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) ColorRes.account_black else ColorRes.account_HEADER_COLOR)
                    }
                    return
                }
            }
        }
    }
}
