/*
 * Routes entry into the QChat module. After the base ModuleLauncher step, goToLanding opens
 * QChatActivity with the caller's bundle as extras, and launchAgain restarts from
 * QChatSplashActivity. Both start a new task that replaces the activities already on it.
 */
package com.valmeza.android.qchat.launcher

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valmeza.android.account.managers.derivative.ModuleLauncher
import com.valmeza.android.qchat.QChatSplashActivity
import com.valmeza.android.qchat.activities.QChatActivity

class QChatLauncher : ModuleLauncher() {
    override fun initializeAppLocalData(context: Context) {
    }

    override fun goToLanding(context: Context, bundle: Bundle) {
        // The two-argument form forwards with flag set to false, so both overloads build the same
        // intent.
        goToLanding(context, bundle, false)
    }

    @SuppressLint("WrongConstant")
    override fun goToLanding(context: Context, bundle: Bundle, flag: Boolean) {
        super.goToLanding(context, bundle, flag)
        val qChatIntent = Intent(context, QChatActivity::class.java)
        qChatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // CLEAR_TASK with NEW_TASK empties the existing task before QChatActivity becomes its
        // root, so Back does not return to earlier screens.
        qChatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        qChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        qChatIntent.putExtras(bundle)
        context.startActivity(qChatIntent)
    }

    @SuppressLint("WrongConstant")
    override fun launchAgain(context: Context) {
        super.launchAgain(context)
        val qChatIntent = Intent(context, QChatSplashActivity::class.java)
        qChatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        qChatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        qChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(qChatIntent)
    }
}
