/*
 * Holds the chat module's single shared context. It supplies the application context, base URL,
 * network helper and background job manager, and extends the app menu. loadModule must run before
 * the other accessors: it calls the parent loader first and then builds the job manager. It then
 * writes two app-level preferences around the module initialization for id 1536 and names the
 * logout receiver class. getAppContext throws until the parent's context wrapper holds a context.
 */
package com.valmeza.android.qchat.application;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers;
import com.valmeza.android.account.managers.presenters.AppModel;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.qchat.R;
import com.valmeza.android.qchat.network.QChatNetworkHelper;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.modules.RflxModuleLoader;
import com.valmeza.android.utils.network.RSPNetworkAdapterHelper;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.Hex;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.stringcache.Restring;

import java.io.IOException;
import java.util.ArrayList;

@Keep
public class QChatContext extends RflxModuleLoader {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static QChatContext ourInstance;

    /**
     * Stays null until loadModule runs configureJobManager, so getJobManager returns null before
     * then.
     */
    private JobManager jobManager;

    private QChatContext() {
        // in private constructor for singleton loading
    }

    /**
     * Configures the background job manager
     */
    private void configureJobManager() {
        Configuration.Builder builder = new Configuration.Builder(getContextWrapper().get());
        // Job-queue logs go to the shared logger under the tag JOBS, and debug output is reported
        // as disabled.
        builder.customLogger(new CustomLogger() {
            private static final String TAG = "JOBS";

            @Override
            public void d(String text, Object... args) {
                RflxLoggerUtil.INSTANCE.d(TAG, String.format(text, args));
            }

            @Override
            public boolean isDebugEnabled() {
                return false;
            }

            @Override
            public void e(String text, Object... args) {
                RflxLoggerUtil.INSTANCE.e(TAG, String.format(text, args));
            }

            @Override
            public void e(Throwable throwable, String text, Object... args) {
                RflxLoggerUtil.INSTANCE.e(TAG, String.format(text, args));
            }
        });
        // Between one and three consumer threads run jobs; the load factor of 3 lets a new
        // consumer start for about every three queued jobs. Idle consumers above the minimum stop
        // after 120 seconds.
        builder.minConsumerCount(1);

        builder.maxConsumerCount(3);
        builder.loadFactor(3);
        builder.consumerKeepAlive(120);
        Configuration config = builder.build();
        jobManager = new JobManager(getContextWrapper().get(), config);
    }

    /**
     * Provides application context for DI
     *
     * @return Application context
     */
    @Keep
    public static Context getAppContext() {
        // Fails fast when either the wrapper or the context it holds is null, which is the case
        // before loadModule has supplied one.
        if (getInstance().getContextWrapper() == null || getInstance().getContextWrapper().get() == null) {
            throw new RuntimeException("App context not wrapped");
        }
        // The application context, not the loader's stored context, is returned, wrapped by
        // Restring.
        return Restring.wrapContext(getInstance().getContextWrapper().get().getApplicationContext());
    }

    /**
     * Provides the singleton instance
     *
     * @return
     */
    @Keep
    public static QChatContext getInstance() {
        if (ourInstance == null) ourInstance = new QChatContext();
        return ourInstance;
    }

    /**
     * Handles selection menu list from app
     * @param list List of altered application menu content
     */
    private void setupSelectionMenuList(ArrayList<AppModel> list) {
        ArrayList<AppModel> modelArrayList = new ArrayList<>(0);
        // The device rows are added only when global setting "135" equals "Y" in any case, and a
        // missing setting counts as "Y"; a stored "n" adds nothing.
        if ("Y".equalsIgnoreCase(GlobalData.getInstance().getString("135", "Y"))) {
            modelArrayList.add(getListSeparator());
            AppModel model = new AppModel(6, StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.PRIVATE_DEVICE)), getAppContext().getString(R.string.mwconfig_REG_DEVICE_SETUP));
            // The switch state comes from secured device preferences whose file name and key are
            // hex-encoded resource strings, and it defaults to false when nothing is stored.
            boolean isPrivate = SecuredSharedPreferences.Companion.getPrefs(getAppContext(),Hex.toHex(getAppContext().getString(R.string.mwconfig_devicePreferences))).getBoolean(Hex.toHex(getAppContext().getString(R.string.mwconfig_isPrivateDevice)), false);
            model.setSubMenu(true);
            model.setSwitchEnable(true);
            model.setTextColor(getAppContext().getResources().getColor(R.color.qchat_text_color));
            // The row is clickable only when the stored private-device flag is true.
            model.setEnableClick(isPrivate);
            modelArrayList.add(model);
        }
        list.addAll(modelArrayList);
    }

    @Override
    public ArrayList<AppModel> addViewTypesList() {

        return null;
    }


    @Override
    public ArrayList<AppModel> getAppModelList() {
        // The parent's entries come first and the private-device rows are appended after them.
        ArrayList<AppModel> list = new ArrayList<>(0);
        list.addAll(super.getAppModelList());
        setupSelectionMenuList(list);
        return list;
    }

    /**
     * Gets base url for QChat
     * @return Base url
     */
    public String getBaseUrl() {
        UrlUtils urlUtils = new UrlUtils(getAppContext());
        // Uses the same id 1536 that loadModule passes to initialization and stores under
        // "P10005".
        return urlUtils.getUrl(1536);
    }

    /**
     * Provides the QChat job manager
     * @return
     */
    public JobManager getJobManager() {
        return jobManager;
    }

    @Override
    public RSPNetworkAdapterHelper getNetworkAdapterHelper() {
        // A new helper is built on each call around the wrapped application context.
        return new QChatNetworkHelper(QChatContext.getAppContext());
    }

    /**
     * Loads the module: configures the job manager, initializes the app and registers the logout receiver
     * @param context Context of the application
     * @param savedInstanceState saved bundle
     * @throws IOException If loading fails
     */
    @Override
    public void loadModule(Context context, Bundle savedInstanceState) throws IOException {
        // The parent load must come first, because configureJobManager and getAppContext read the
        // context wrapper afterwards.
        super.loadModule(context, savedInstanceState);

        /* Configure Job Manager*/
        configureJobManager();
        // "P100015" is set to false before initialization, and "P10005" is set to 1536 only after
        // initialization and receiver setup.
        AppLevelPreferencesManager.Companion.getInstance().setValue("P100015", false);
        initialization(getAppContext(),1536);
        // The receiver is named by a fully qualified class name string, so renaming or moving that
        // class breaks the link without a compile error.
        new RflxLaunchers(context).setLogoutPackage("com.valmeza.android.qchat.login.QChatLogoutReceiver");
        AppLevelPreferencesManager.Companion.getInstance().setValue("P10005", 1536);
    }
}
