/*
 * Module loader that builds the launcher's app menu and sets up logging, preferences and
 * notification channels. It also wraps the client context and applies the default server
 * configuration. loadModule must run first, because it sets contextWrapper. Without it,
 * getAppModelList returns an empty list and setDefaultServerUrl throws a NullPointerException. The
 * logging overrides all forward to RflxLoggerUtil, and subclasses supply the view-type list and
 * the network adapter helper.
 */
package com.valmeza.android.utils.modules

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.annotation.Keep
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.derivative.ModuleContextLoader
import com.valmeza.android.account.managers.presenters.AppModel
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.utils.R
import com.valmeza.android.utils.filemanager.download.NotificationUtility
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.network.RSPNetworkAdapterHelper
import com.valmeza.android.utils.network.networkhelpers.UtilsNetworkAdapter
import com.valmeza.android.utils.setting.AssetConfigManager
import com.valmeza.android.utils.stringcache.Restring
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

@Keep
abstract class RflxModuleLoader : ModuleContextLoader() {
    /**
     * queryIntentActivities with MATCH_DEFAULT_ONLY lists the activities that can handle the
     * intent. The result is true when at least one is found.
     */
    private fun isIntentAvailable(context: Context, intent: Intent): Boolean {
        val packageManager = context.packageManager
        val resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return resolveInfo.size > 0
    }

    /**
     * Returns value by checking value exist in serverurls or not
     *
     * @param appId The url checking is done  by appId
     * @return The boolean value validating whether the url exist in server url table or not
     */
    private fun isProductExist(context: Context, appId: Int): Boolean {
        return UrlUtils(context).isUrlExist(appId)
    }

    /**
     * Returns value by checking value exist in serverurls and launcher query exist or not
     *
     * @param appId The url checking is done  by appId
     * @return The boolean value validating whether the url exist in server url table or not and launch query exist or not
     */
    private fun isProductExistWithQuery(context: Context, appId: Int): Boolean {
        // Because && short-circuits, the launch query is checked only when a url exists for appId.
        return (UrlUtils(context).isUrlExist(appId) && RflxLaunchers(context).isLaunchQueryExist(appId))
    }

    abstract fun addViewTypesList(): ArrayList<AppModel>


    override fun d(tag: String, log: String) {
        RflxLoggerUtil.d(tag, log)
    }

    override fun e(tag: String, log: String) {
        RflxLoggerUtil.e(tag, log)
    }

    /**
     * Entries are added in a fixed order, and each one only when its appId has a server url. The
     * Logout entry is always appended last. If contextWrapper or its context is missing, the list
     * is returned empty, without even the Logout entry.
     */
    override fun getAppModelList(): ArrayList<AppModel> {
        val appModelList = ArrayList<AppModel>(0)
        var logoutPermission: Int =
            AppLevelPreferencesManager.getInstance().getInt("P10005")
        // A value of -1 from P10005 means the P10004 value is used instead. For example, P10005=-1
        // and P10004=6144 give 6144, which hides Store Walk.
        if (logoutPermission == -1) {
            logoutPermission =
                AppLevelPreferencesManager.getInstance().getInt("P10004")
        }

        val contextWrapper = contextWrapper ?: return appModelList
        val context: Context = contextWrapper.get() ?: return appModelList
        val rflxLaunchers = RflxLaunchers(context)
        if (isProductExist(context, 512)) {
            appModelList.add(
                AppModel(
                    512,
                    appName = rflxLaunchers.getAppName(512, "MyWork"),
                    enableClick = true
                )
            )
        }
        // When logoutPermission is 512, both the 6144 and 6400 entries are skipped. Otherwise each
        // one is skipped only when it equals logoutPermission, so 6400 still allows 6144.
        if (logoutPermission != 512) {
            if (6144 != logoutPermission) {
                if (isProductExist(context, 6144)) {
                    appModelList.add(
                        AppModel(
                            6144,
                            appName = rflxLaunchers.getAppName(6144, "Store Walk"),
                            enableClick = true,
                            permissionName = contextWrapper.get().getString(R.string.mwconfig_PERM_STORE_WALK)
                        )
                    )
                }
            }
            if (6400 != logoutPermission) {
                if (isProductExist(context, 6400)) {
                    appModelList.add(
                        AppModel(
                            6400,
                            appName = rflxLaunchers.getAppName(6400, "Forms"),
                            enableClick = true,
                            permissionName = contextWrapper.get().getString(R.string.mwconfig_PERM_FORM)
                        )
                    )
                }
            }
        }

        // Entry 1792 needs both its url and isESSExist. Because && short-circuits, the second
        // UrlUtils is created only when the url exists.
        if (isProductExist(
                context,
                1792
            ) && UrlUtils(context).isESSExist
        ) appModelList.add(
            AppModel(
                1792,
                appName = rflxLaunchers.getAppName(
                    1792,
                    "ESS 4110"
                ),
                enableClick = true
            )
        )

        // Entry 2048 likewise needs isRWSExist as well as its url.
        if (isProductExist(
                context,
                2048
            ) && UrlUtils(context).isRWSExist
        ) appModelList.add(
            AppModel(
                2048,
                appName = rflxLaunchers.getAppName(2048, "RWS 4110"),
                enableClick = true
            )
        )
        // Entries 1024, 1280, 1536, 4352 and 4608 depend only on their url existing.
        if (isProductExist(
                context,
                1024
            )
        ) appModelList.add(
            AppModel(
                1024,
                appName = rflxLaunchers.getAppName(1024, "QDoc"),
                enableClick = true
            )
        )
        if (isProductExist(
                context,
                1280
            )
        ) appModelList.add(
            AppModel(
                1280,
                appName = rflxLaunchers.getAppName(1280, "QNote"),
                enableClick = true
            )
        )
        if (isProductExist(
                context,
                1536
            )
        ) appModelList.add(
            AppModel(
                1536,
                appName = rflxLaunchers.getAppName(1536, "QChat"),
                enableClick = true
            )
        )
        if (isProductExist(
                context,
                4352
            )
        ) appModelList.add(
            AppModel(
                4352,
                appName = rflxLaunchers.getAppName(4352, "Visual Merchandising"),
                enableClick = true
            )
        )
        if (isProductExist(
                context,
                4608
            )
        ) appModelList.add(
            AppModel(
                4608,
                appName = rflxLaunchers.getAppName(4608, "QCheck"),
                enableClick = true
            )
        )
        // Beyond the url, this entry needs an installed activity that handles a VIEW intent for
        // the fixed scheme. Without one, it is omitted even though its url exists.
        if (isProductExist(
                context,
                3584
            )
        ) {
            val appLaunchQuery = "qpick1610://login_scheme"

            val launchuri = Uri.parse(appLaunchQuery)

            val launchIntent = Intent(Intent.ACTION_VIEW, launchuri)
            if (isIntentAvailable(contextWrapper.get(), launchIntent)) appModelList.add(
                AppModel(
                    3584,
                    appName = rflxLaunchers.getAppName(3584, "QPick"),
                    enableClick = true
                )
            )
        }
        // Same rule as above, with its own scheme: the url must exist and an activity must handle
        // the intent.
        if (isProductExist(
                context,
                3328
            )
        ) {
            val appLaunchQuery = "qfill1610://login_scheme"

            val launchuri = Uri.parse(appLaunchQuery)

            val launchIntent = Intent(Intent.ACTION_VIEW, launchuri)
            if (isIntentAvailable(contextWrapper.get(), launchIntent)) appModelList.add(
                AppModel(
                    3328,
                    appName = rflxLaunchers.getAppName(3328, "QFill"),
                    enableClick = true
                )
            )
        }
        // Logout has appId 20. seprateMenu makes AppListAdapter inflate app_list_submenu_item for
        // it, and textColor holds the resolved red color that the adapter passes to setTextColor.
        val logOutTitle = context.getString(R.string.LOGOUT)
        val appModel = AppModel(20, logOutTitle)
        appModel.seprateMenu = true
        appModel.textColor = (
            RSPStyle.getColor(
                RSPColor.RED
            )
        )
        appModelList.add(appModel)
        // ArrayList.remove drops the first element equal to this key under AppModel's equality.
        // When nothing matches, the list is unchanged.
        appModelList.remove(AppModel(logoutPermission, ""))
        return appModelList

    }

    /**
     * A divider row with appId 0 and an empty name. isDivider makes AppListAdapter use the section
     * separator layout.
     */
    fun getListSeparator(): AppModel {
        val appModel =
            AppModel(0, "")
        appModel.isDivider = true
        return appModel
    }

    abstract fun getNetworkAdapterHelper(): RSPNetworkAdapterHelper?

    override fun getStringValue(resId: Int): String {
        return super.getStringValue(resId)
    }

    /**
     * Initializes the common layer environment
     *
     * @param context      it  will initialize the  context
     */
    @Throws(IOException::class)
    @SuppressLint("MissingPermission")
    override fun initialization(context: Context, realPkgcode: Int) {
        // The parent initialization runs first, and logger setup follows before the preference
        // writes. P10011 is reset to false on every call, and the other keys are overwritten with
        // string resources.
        super.initialization(context, realPkgcode)
        RflxLoggerUtil.logSetup(context)
        AppLevelPreferencesManager.getInstance().setValue("P10011", false)
        AppLevelPreferencesManager.getInstance()
            .setValue("P10006", context.getString(R.string.build_num))
        AppLevelPreferencesManager.getInstance()
            .setValue("P100022", context.getString(R.string.display_build_num))
        AppLevelPreferencesManager.getInstance()
            .setValue("P100099", context.getString(R.string.LOG_EMAIL_ADDRESS))
        AppLevelPreferencesManager.getInstance()
            .setValue("P100098", context.getString(R.string.LOG_FILES_PATH))
        // Channels are created under the given string on every initialization.
        NotificationUtility.getInstance(context)
            .createChannels("mywork.android.all")
    }

    /**
     * fetch the context from outer client
     *
     * @param context client wrapped context
     */
    @Throws(IOException::class)
    override fun loadModule(context: Context, extras: Bundle) {
        // Only the base context of the Restring wrapper is kept, not the wrapper itself.
        val newBase = Restring.wrapContext(context)
        // A new AtomicReference replaces any earlier one, so references to the old reference
        // object stop seeing updates.
        contextWrapper = AtomicReference(newBase.baseContext)
        // Registers this loader on UtilsNetworkAdapter, so later network calls there use the most
        // recently loaded module.
        UtilsNetworkAdapter.loader = this@RflxModuleLoader
    }

    @Throws(IOException::class)
    override fun setDefaultServerUrl() {
        // Throws NullPointerException if loadModule has not set contextWrapper. The weak context
        // itself may still be null.
        val context = contextWrapper!!.get()
        // An existing url for appId 256 counts as a manual setup and skips the asset config.
        // Otherwise updateWithAssetConfigIfExist applies the bundled config, if there is one.
        val didManualSetup = UrlUtils(contextWrapper?.get()).isUrlExist(256)
        if (!didManualSetup) {
            val assetConfigManager = AssetConfigManager(context)
            assetConfigManager.updateWithAssetConfigIfExist()
        }
    }

    override fun v(tag: String, log: String) {
        RflxLoggerUtil.v(tag, log)
    }
}
