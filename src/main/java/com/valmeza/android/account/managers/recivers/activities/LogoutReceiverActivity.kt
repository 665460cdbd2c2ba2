package com.valmeza.android.account.managers.recivers.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.qchat.R

/**
 * Shown after logout with the TITLE and MESSAGE extras (a default text when they are empty). OK
 * sends LAUNCH through UtilsLogoutReceiver to the app's logout receiver, which opens sign-in
 * again.
 */
class LogoutReceiverActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_logout_receiver_activity)
        val title = intent.getStringExtra("TITLE")
        val message = intent.getStringExtra("MESSAGE")
        findViewById<TextView>(R.id.logoutTitle).text = if (title.isNullOrEmpty()) getString(R.string.account_LOGGED_OUT) else title
        findViewById<TextView>(R.id.logoutMessage).text = if (message.isNullOrEmpty()) getString(R.string.account_LOGGED_OUT_MESSAGE) else message
        findViewById<Button>(R.id.logoutOk).setOnClickListener {
            val launchIntent = Intent(this, UtilsLogoutReceiver::class.java)
            launchIntent.action = "LAUNCH"
            launchIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            sendBroadcast(launchIntent)
            finish()
        }
    }
}
