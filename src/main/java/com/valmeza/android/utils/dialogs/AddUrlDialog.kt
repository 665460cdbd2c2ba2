/*
 * Shows a dialog for entering a URL and, when the showName argument is set, a name. newInstance
 * stores the arguments, onCreateView binds the views and fills the initial URL, and onClick
 * validates input when the xyz button is pressed. Invalid input shakes a label red and keeps the
 * dialog open; valid input goes to the listener and then the dialog closes.
 */
package com.valmeza.android.utils.dialogs

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.valmeza.android.utils.R
import com.valmeza.android.utils.animations.Shake
import com.valmeza.android.utils.views.RSPButton
import com.valmeza.android.utils.views.RSPEditText
import com.valmeza.android.utils.views.RSPTextView

class AddUrlDialog : DialogFragment(), View.OnClickListener {
    private var tvTitle: RSPTextView? = null
    private var tvName: RSPTextView? = null
    private var etUrl: RSPEditText? = null
    private var etName: RSPEditText? = null
    private var btnCancel: RSPButton? = null
    private var btnSave: RSPButton? = null
    private var nameView: View? = null
    /**
     * Set through setValidUrlListener before the user saves; if it is null, a valid save leaves
     * the dialog open.
     */
    private var validUrlListener: ValidUrlListener? = null

    /**
     * Handles both buttons: only the xyz button validates, and any other click skips straight to
     * dismiss().
     */
    override fun onClick(view: View) {

        if (view.id == R.id.xyz) {
            val url = etUrl!!.text.toString()
            val name = etName!!.text.toString()
            // The name is checked only when showName is true, and it is checked before the URL, so
            // an empty name is reported first.
            if (arguments != null && arguments!!.getBoolean("showName") && TextUtils.isEmpty(name)) {
                // Constructing Shake hides tvName until start() shows it; on end it is set to
                // VISIBLE again, since no visibility is passed.
                object : Shake(context!!, tvName!!) {
                    override fun onAnimationStart(animation: Animation) {
                        super.onAnimationStart(animation)
                        tvName!!.setTextColor(ContextCompat.getColor(context!!, R.color.red))
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        super.onAnimationEnd(animation)
                        tvName!!.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                    }
                }.setDuration(800).start()
                return
            } else if (TextUtils.isEmpty(url) || !(url.startsWith("http://", true) || url.startsWith("https://", true)) || !Patterns.WEB_URL.matcher(
                    url
                ).matches()
            ) {
                object : Shake(context!!, tvTitle!!) {
                    override fun onAnimationStart(animation: Animation) {
                        super.onAnimationStart(animation)
                        etUrl!!.setTextColor(ContextCompat.getColor(context!!, R.color.red))
                        tvTitle!!.setTextColor(ContextCompat.getColor(context!!, R.color.red))
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        super.onAnimationEnd(animation)
                        etUrl!!.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                        tvTitle!!.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                    }
                }.setDuration(800).start()
                return
            } else {
                if (validUrlListener == null) return
                validUrlListener!!.onValidUrl(url + if (arguments != null && arguments!!.getBoolean("showName")) "$$name" else "")
            }
        }

        // Reached for the cancel button, any click other than xyz, and after a valid save has been
        // delivered.
        dismiss()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates the dialog's own layout; the casts require these ids to exist with the listed
        // view types.
        val view = LayoutInflater.from(context).inflate(R.layout.rfxutils_add_url_dialog, container, false)

        tvTitle = view.findViewById(R.id.tvTitle) as RSPTextView
        tvName = view.findViewById(R.id.tvName) as RSPTextView
        etUrl = view.findViewById(R.id.etUrl) as RSPEditText
        etName = view.findViewById(R.id.etName) as RSPEditText
        nameView = view.findViewById(R.id.nameView) as View
        btnCancel = view.findViewById(R.id.abc) as RSPButton
        btnSave = view.findViewById(R.id.xyz) as RSPButton

        // A missing or empty initialUrl leaves the URL field as the layout defines it.
        if (arguments != null && !TextUtils.isEmpty(arguments!!.getString("initialUrl", ""))) {
            etUrl?.setText(arguments!!.getString("initialUrl", ""))
        }

        // The name row is shown only when showName is true, matching the name check in onClick.
        if (arguments != null && arguments!!.getBoolean("showName")) nameView!!.visibility =
            View.VISIBLE
        else nameView!!.visibility = View.GONE

        btnSave!!.setOnClickListener(this)
        btnCancel!!.setOnClickListener(this)

        return view
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setValidUrlListener(validUrlListener: ValidUrlListener): AddUrlDialog {
        this.validUrlListener = validUrlListener
        return this
    }

    /**
     * Shows under TAG; a null manager throws a NullPointerException.
     */
    fun show(manager: FragmentManager?) {
        super.show(manager!!, TAG)
    }

    interface ValidUrlListener {
        fun onValidUrl(url: String)
    }

    companion object {

        const val TAG = "AddUrlDialog"

        @JvmOverloads
        fun newInstance(showName: Boolean = false, initialUrl: String = ""): AddUrlDialog {
            val args = Bundle()
            val fragment = AddUrlDialog()
            fragment.arguments = args
            args.putBoolean("showName", showName)
            args.putString("initialUrl", initialUrl)
            return fragment
        }
    }
}
