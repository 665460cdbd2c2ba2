/*
 * Full-screen, title-less alert that asks whether to extend the session and shows the time from
 * the TIME extra. Yes broadcasts EXTEND_SESSION to SessionEventReceiver and closes the screen; No
 * only closes it. The back key does nothing here, and both buttons close the screen through the
 * base class's onBackPressed.
 */
package com.valmeza.android.utils.activities

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.valmeza.android.utils.R
import com.valmeza.android.utils.accountmanger.SessionEventReceiver
import com.valmeza.android.utils.dialogs.DialogUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SessionAlertActivity : AppCompatActivity() {

    /**
     * l is the epoch-millis time the session check was set for (AccountSessionManager); 0 shows
     * the current time.
     */
    private fun getTime(l: Long): String {
        // For example, an epoch time of 17:05 local time formats as 05:05 PM in an English locale;
        // the aa pattern supplies the locale's AM/PM marker.
        val timeReturnVal : String
        val rightNow = Calendar.getInstance()
        if (l > 0) rightNow.timeInMillis = l
        val format = SimpleDateFormat("hh:mm aa", Locale.getDefault())

        timeReturnVal = format.format(rightNow.time)
        return timeReturnVal

    }

    /**
     * Left empty so the back key cannot dismiss the alert.
     */
    override fun onBackPressed() {
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // A missing TIME defaults to 0, which getTime shows as the current time.
        DialogUtils.showDialogWithHandler(this@SessionAlertActivity, getString(R.string.EXTEND_SESSION_TITLE),
                getString(R.string.EXTEND_SESSION_MSG) + " " + getTime(intent.getLongExtra("TIME", 0L)),
                getString(R.string.YES), getString(R.string.NO),
                DialogInterface.OnClickListener { dialogInterface, i ->
                    val intent = Intent(this@SessionAlertActivity, SessionEventReceiver::class.java)
                    intent.setAction("EXTEND_SESSION")
                    intent.addFlags(32)
                    sendBroadcast(intent)
                    // Calls the superclass version directly, because this class's override does
                    // nothing.
                    super@SessionAlertActivity.onBackPressed()
                },
                DialogInterface.OnClickListener { dialogInterface, i ->
                    super@SessionAlertActivity.onBackPressed()
                }, false)
    }

}
