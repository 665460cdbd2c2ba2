package com.valmeza.android.utils.activities

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.valmeza.android.utils.R
import com.valmeza.android.utils.dialogs.DialogUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SessionAlertActivity : AppCompatActivity() {

    /**
     * l is a number of minutes added to now. At 10:00, l = 7 gives "10:07 AM". The Long is
     * truncated to Int.
     */
    private fun getTime(l: Long): String {
        val timeReturnVal : String
        val rightNow = Calendar.getInstance()
        rightNow.add(Calendar.MINUTE, l.toInt())
        val format = SimpleDateFormat("hh:mm aa", Locale.getDefault())

        timeReturnVal = format.format(rightNow.time)
        return timeReturnVal

    }

    /**
     * Back is ignored, so the dialog has to be answered.
     */
    override fun onBackPressed() {
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // A missing TIME extra defaults to 0, which shows the current time.
        DialogUtils.showDialogWithHandler(this@SessionAlertActivity, getString(R.string.EXTEND_SESSION_TITLE),
                getString(R.string.EXTEND_SESSION_MSG) + " " + getTime(intent.getLongExtra("TIME", 0L)),
                getString(R.string.YES), getString(R.string.NO),
                DialogInterface.OnClickListener { dialogInterface, i ->
                    val intent = Intent()
                    // The receiver is named by a string. Renaming that class breaks this without a
                    // compile error.
                    intent.setClassName(packageName, "com.valmeza.android.components.receivers.SessionWaiterReceiver")
                    intent.setAction("ExtendSession")
                    intent.addFlags(32)
                    sendBroadcast(intent)
                    // This calls the superclass method, because this class overrides back to do
                    // nothing. That closes the screen.
                    super@SessionAlertActivity.onBackPressed()
                },
                DialogInterface.OnClickListener { dialogInterface, i ->
                    super@SessionAlertActivity.onBackPressed()
                }, false)
    }

}
