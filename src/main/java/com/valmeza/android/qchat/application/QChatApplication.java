/*
 * Configures the app once per process start and keeps the user's chosen language applied after
 * configuration changes. onCreate first registers a process-lifecycle observer and loads the
 * module context. It then initializes and validates the account and puts Conscrypt first among the
 * security providers. Last, it sets a startup flag in secured preferences, registers the
 * navigation icon and tab defaults, and processes the bundled certificate configuration.
 */
package com.valmeza.android.qchat.application;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.valmeza.android.account.managers.utils.CertificateConfigReader;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import com.valmeza.android.account.managers.utils.StringHex;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.qchat.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.navigation.NavigationDefaults;

import java.io.IOException;
import java.security.Security;

import org.conscrypt.Conscrypt;

public class QChatApplication extends MultiDexApplication {

    /**
     * <p>According to local preference, it sets device locale
     * @param config New configuration
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);
        // The stored language preference is applied after the framework has handled the new
        // configuration, so a system locale change does not replace the app's chosen language.
        AndroidUtils.setDeviceLocale(QChatApplication.this, AndroidUtils.getLanguagePref(getApplicationContext()));
    }
    /**
        Loading Custom Navigation Defaults
     */
    private void initNavigationDefaults() {
        // Icons are registered under indices 0 to 4 and one bottom tab under id 101; the two
        // defaults at the end refer to index 0 and id 101, so they must stay among the registered
        // entries.
        NavigationDefaults.NavigationDefaultsHolder.initDefaults(new NavigationDefaults()
                .navigationIcon(0, R.drawable.back_arrow)
                .navigationIcon(1, R.drawable.ic_action_delete)
                .navigationIcon(2, R.drawable.ic_arrow_down_icon)
                .navigationIcon(3, R.drawable.order_up)
                .navigationIcon(4, R.drawable.ic_arrow_down_icon)
                .navigationItem(101, R.string.INCOMING, R.drawable.tab_selector_incoming, R.color.colorAccent)
                .defaultNavigationIconType(0)
                .defaultBottomNavigationItem(101));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final QChatAppObserver genericOnAppObserver = new QChatAppObserver(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver( genericOnAppObserver.initialization() );


        try {
            // An IOException while loading the module is rethrown unchecked, so a load failure
            // stops application startup instead of continuing without a configured context.
            QChatContext.getInstance().loadModule(QChatApplication.this, new Bundle());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        /* Account Manager */
        new AccountValidator(this).initializeAccount();

        new AccountValidator(this).validateUserData();

        /* Security*/
        Security.insertProviderAt(Conscrypt.newProvider(), 1);

        // The preference file name and the key are both resource strings converted to hex, and the
        // flag is written as true on every process start.
        SecuredSharedPreferences.Editor fpEditor = SecuredSharedPreferences.Companion.getPrefs(this, StringHex.toHex(getString(R.string.mwconfig_fpPreferences))).edit();
        fpEditor.putBoolean(StringHex.toHex(getString(R.string.mwconfig_fp_fromSplash)), true);
        fpEditor.commit();
        initNavigationDefaults();
        new CertificateConfigReader(this).processCertificateFile("certificate_config.json");
    }
}
