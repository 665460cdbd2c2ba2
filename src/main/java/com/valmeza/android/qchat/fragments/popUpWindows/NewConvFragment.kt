/*
 * Shows a menu dialog for starting a new chat, group or channel, each of which opens
 * QChatContactsActivity with its own extras. newInstance stores the optional external URL and the
 * anchor location in the arguments, and onCreateDialog builds the AlertDialog and reads them back.
 * onStart binds this fragment as the click listener, hides the new-chat row when a URL is present
 * and places the dialog. onClick routes by view id to either an activity launch plus dismissal or
 * an info dialog.
 */
package com.valmeza.android.qchat.fragments.popUpWindows

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.valmeza.android.qchat.activities.QChatContactsActivity
import com.valmeza.android.qchat.utils.QChatUtils
import com.valmeza.android.qchat1610.R
import com.valmeza.android.utils.android.AndroidUtils
import com.valmeza.android.utils.dialogs.DialogUtils
import com.valmeza.android.utils.views.RSPImageView

class NewConvFragment : DialogFragment(), View.OnClickListener {
    private var dialogView: View? = null
    private var mDialog: AlertDialog? = null
    private var location: IntArray? = null
    /**
     * Starts as an empty string, stays so when the external_url key is absent, and becomes null if
     * the key holds a null value; TextUtils.isEmpty in onStart treats both as no URL.
     */
    private var external_url: String? = ""
    fun newInstance(url: String, location: IntArray): NewConvFragment {
        val fragment = NewConvFragment()
        val args = Bundle()
        args.putIntArray("location", location)
        args.putString("external_url", url)
        fragment.arguments = args
        return fragment
    }

    /**
     * Single handler for all six views bound in onStart; any other id falls through to the empty
     * else branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_qchat_new_chat -> {
                // A plain new chat passes only the URL, while the group and channel rows below
                // also set ADD_CONTACT and MULTIPLE_PARTICIPANTS plus CREATE_GROUP or
                // CREATE_CHANNEL respectively.
                val contactListActivityIntent = Intent(requireContext(), QChatContactsActivity::class.java)
                contactListActivityIntent.putExtra("external_url", external_url)
                startActivity(contactListActivityIntent)
                mDialog?.dismiss()
            }
            R.id.ll_qchat_create_group -> {
                val contactListActivityIntent1 = Intent(requireContext(), QChatContactsActivity::class.java)
                contactListActivityIntent1.putExtra("ADD_CONTACT", true)
                contactListActivityIntent1.putExtra("MULTIPLE_PARTICIPANTS", true)
                contactListActivityIntent1.putExtra("CREATE_GROUP", true)
                contactListActivityIntent1.putExtra("external_url", external_url)
                startActivity(contactListActivityIntent1)
                mDialog?.dismiss()
            }
            R.id.ll_qchat_create_channel -> {
                val contactListActivityIntent1 = Intent(requireContext(), QChatContactsActivity::class.java)
                contactListActivityIntent1.putExtra("ADD_CONTACT", true)
                contactListActivityIntent1.putExtra("MULTIPLE_PARTICIPANTS", true)
                contactListActivityIntent1.putExtra("CREATE_CHANNEL", true)
                contactListActivityIntent1.putExtra("external_url", external_url)
                startActivity(contactListActivityIntent1)
                mDialog?.dismiss()
            }
            // The three info icons only show an explanatory dialog and leave this menu open.
            R.id.iv_info_new_chat -> DialogUtils.showDialogWithHandler(requireContext(), getString(com.valmeza.android.qchat.R.string.QCHAT),
                    getString(com.valmeza.android.qchat.R.string.QCHAT_NEW_CHAT_INFO), null, "",
                    null, null, true)
            R.id.iv_info_new_group -> DialogUtils.showDialogWithHandler(requireContext(), getString(com.valmeza.android.qchat.R.string.QCHAT),
                    getString(com.valmeza.android.qchat.R.string.QCHAT_NEW_GROUP_INFO), null, "",
                    null, null, true)
            R.id.iv_info_new_channel -> DialogUtils.showDialogWithHandler(requireContext(), getString(com.valmeza.android.qchat.R.string.QCHAT),
                    getString(com.valmeza.android.qchat.R.string.QCHAT_NEW_CHANNEL_INFO), null, "",
                    null, null, true)
            else -> {
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (context != null) {
            val inflater = LayoutInflater.from(requireContext())
            dialogView = inflater.inflate(com.valmeza.android.qchat.R.layout.fragment_new_conv, null)
            val builder = AlertDialog.Builder(requireContext())
                    .setView(dialogView)
                    .setPositiveButton("", null)
                    .setNegativeButton("", null)
            mDialog = builder.create()
            if (arguments != null) {
                location = arguments?.getIntArray("location")
                // Overwrites the empty-string default only when the key was put into the
                // arguments, as newInstance does.
                if (requireArguments().containsKey("external_url")) {
                    external_url = arguments?.getString("external_url")
                }
            }
        }
        return mDialog!!
    }

    override fun onStart() {
        super.onStart()
        // Bound here rather than in onCreateDialog because super.onStart shows the dialog, and the
        // AlertDialog's views can be found only after that.
        mDialog?.findViewById<LinearLayout>(com.valmeza.android.qchat.R.id.ll_qchat_new_chat)?.setOnClickListener(this)
        mDialog?.findViewById<LinearLayout>(com.valmeza.android.qchat.R.id.ll_qchat_create_group)?.setOnClickListener(this)
        mDialog?.findViewById<LinearLayout>(com.valmeza.android.qchat.R.id.ll_qchat_create_channel)?.setOnClickListener(this)
        mDialog?.findViewById<RSPImageView>(com.valmeza.android.qchat.R.id.iv_info_new_chat)?.setOnClickListener(this)
        mDialog?.findViewById<RSPImageView>(com.valmeza.android.qchat.R.id.iv_info_new_group)?.setOnClickListener(this)
        mDialog?.findViewById<RSPImageView>(com.valmeza.android.qchat.R.id.iv_info_new_channel)?.setOnClickListener(this)
        // With a URL, only the group and channel rows remain; newInstance with an empty URL leaves
        // all three rows visible.
        if (!TextUtils.isEmpty(external_url)) {
            mDialog?.findViewById<LinearLayout>(com.valmeza.android.qchat.R.id.ll_qchat_new_chat)?.visibility = View.GONE
        }
        // Tablets get a top-centred dialog with a 0.3 dim; phones anchor it top-right with a
        // heavier 0.6 dim.
        val mGravity = if (AndroidUtils.isTab(context)) Gravity.TOP or Gravity.CENTER_HORIZONTAL else Gravity.TOP or Gravity.RIGHT
        val mdimAmount = if (AndroidUtils.isTab(context)) 0.3 else 0.6
        QChatUtils.dialogAtPosition(context, mDialog, location, 0, true, mdimAmount, mGravity, 40)
    }
}
