package com.valmeza.android.utils.login

import android.content.Context
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.utils.accountmanger.AccountSessionManager
import com.valmeza.android.utils.storage.GlobalData

class RflxDataManager {
    /**
     * Global data, cookies, P10002 and the session alarms are cleared only when the session is not
     * being re-initiated. During re-initiation all four are kept.
     */
    fun clearData(context: Context) {
        val session = RSPSession.getInstance()
        if (!session.isSessionStateReInitiate) {
            GlobalData.getInstance().clearData()
            RSPCookieStore.getInstance(context).removeAll()
            AppLevelPreferencesManager.getInstance().setValue("P10002", false)
            AccountSessionManager.cancelAlarm(context)
        }
    }
}
