/*
 * Opened through a URI whose moduleId query parameter picks what to run. The screen is fullscreen
 * with no title bar, and the back press does nothing. Language setup just closes the activity, and
 * an unknown id shows a toast and closes. Device registration reads a stored private-device flag
 * and has RSPDeviceRegistrationManager ask to flip it. The activity then closes only when the
 * manager calls onTaskCompleted back.
 */
package com.valmeza.android.qchat.activities

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import com.valmeza.android.account.managers.utils.SecuredSharedPreferences
import com.valmeza.android.qchat.R
import com.valmeza.android.qchat.utils.LauncherCallback
import com.valmeza.android.qchat.utils.RSPDeviceRegistrationManager
import com.valmeza.android.utils.base.RflxAppCompactActivity
import com.valmeza.android.utils.string.Hex

class ModuleListActivity : RflxAppCompactActivity(), LauncherCallback {

    /**
     * The back press is swallowed, so the activity closes only through finish in onTaskCompleted.
     */
    override fun onBackPressed() {
    }

    override fun onCreate( savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // This is null when there is no data URI or no moduleId parameter. Null matches no branch,
        // so it falls to the else toast.
        var moduleId = intent?.data?.getQueryParameter("moduleId")
        loadModule(moduleId)
    }

    private fun loadModule(id: String?) {
        when (id) {
            getString(R.string.mwconfig_LANGUAGE_SETUP) -> {
                // nothing to set up, just close
            }
            getString(R.string.mwconfig_REG_DEVICE_SETUP) -> {
                // Both the preference file name and the key are passed through Hex.toHex. A
                // missing key reads as false, which leads to askToMarkPrivate.
                val devicePref = SecuredSharedPreferences.getPrefs(
                    this@ModuleListActivity,
                    Hex.toHex(getString(R.string.mwconfig_devicePreferences))
                )
                val isPrivateDevice =
                    devicePref.getBoolean(Hex.toHex(getString(R.string.mwconfig_isPrivateDevice)), false)
                val launcher = RSPDeviceRegistrationManager(this@ModuleListActivity)
                launcher.setCallback(this@ModuleListActivity)
                if (isPrivateDevice) {
                    launcher.askToMarkPublic()
                } else
                    launcher.askToMarkPrivate()
                // Returning skips onTaskCompleted, so the activity stays open until the manager
                // calls back.
                return
            }

            else -> {
                Toast.makeText(this@ModuleListActivity, R.string.MODEULE_NOT_FOUND, Toast.LENGTH_SHORT).show()
            }
        }
        onTaskCompleted()
    }

    override fun onTaskCompleted() {
        finish()
    }


}
