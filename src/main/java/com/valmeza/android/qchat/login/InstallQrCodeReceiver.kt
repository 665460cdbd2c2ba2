/*
 * Handles the install-referrer broadcast. A regcode string extra is handed to AccountValidator as
 * the registration code, and any other action is ignored.
 */
package com.valmeza.android.qchat.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.validators.AccountValidator

class InstallQrCodeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        LibLogger.d("InstallQrCodeReceiver", "onReceive")
        when (intent?.action) {
            "com.android.vending.INSTALL_REFERRER" -> {
                val regCode = intent?.getStringExtra("regcode")
                val accountValidator = AccountValidator(context)
                // A missing extra leaves the stored registration code unchanged.
                if (regCode != null) accountValidator.updateRegistrationCode(regCode)
            }
        }
    }
}
