/*
 * Keeps at most one visible progress dialog for the app, holding the dialog and the Context that
 * showed it only through weak references, so this singleton keeps neither alive. show does nothing
 * while a dialog is already showing. stop dismisses the dialog only for the recorded owner and
 * then clears both references. Every exception in either call is swallowed.
 */
package com.valmeza.android.utils.dialogs

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Window
import android.widget.TextView
import com.valmeza.android.utils.R
import java.lang.ref.WeakReference

object RSPProgressDialog {
    private var dialogHolder: WeakReference<Dialog?>? = null
    private var dialogOwner: WeakReference<Context?>? = null

    @JvmOverloads
    fun show(context: Context, message: String = context.getString(R.string.LOADING_TITLE)) {
        try {
            // A dialog whose reference was cleared, or that was dismissed elsewhere, does not
            // block a new one.
            if (dialogHolder != null && dialogHolder!!.get() != null && dialogHolder!!.get()!!.isShowing) {
                return
            }

            dialogOwner = WeakReference(context)

            val progressDialog = Dialog(context)
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog.setContentView(R.layout.rfxutils_mw_progress_dialog)
            progressDialog.setCancelable(false)

            // With an empty message, textMessage keeps the text from the layout.
            if (!TextUtils.isEmpty(message)) {
                val textMessage = progressDialog.findViewById<TextView>(R.id.textMessage)
                textMessage.text = message
            }

            dialogHolder = WeakReference(progressDialog)

            progressDialog.show()
        } catch (ignored: Exception) {
        }
    }

    fun stop(context: Context) {
        try {
            // Only the context that showed the dialog may dismiss it
            if (dialogOwner != null && dialogOwner!!.get() != null && context != dialogOwner!!.get()) {
                return
            }
            // When the owner has been garbage collected, the check above passes for any caller,
            // which may then dismiss the dialog.
            if (dialogHolder != null && dialogHolder!!.get() != null) {
                dialogHolder!!.get()!!.dismiss()
                dialogHolder!!.clear()
                dialogHolder = null
                dialogOwner!!.clear()
                dialogOwner = null
            }
        } catch (ignored: Exception) {
        }
    }
}
