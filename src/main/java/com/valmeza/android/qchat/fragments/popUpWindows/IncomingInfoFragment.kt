/*
 * Pops up a dialog listing the users of one incoming channel request, identified by chatId.
 * onCreateDialog builds the AlertDialog and reads the location and chatId arguments. onStart
 * places it, fills the list from the incoming-request store and starts listening for
 * USER_REFRESH_EVENT broadcasts, each of which rebuilds the list. When the adapter reports that no
 * users remain, the stored request is deleted and the dialog closes; onDestroy stops the broadcast
 * listener.
 */
package com.valmeza.android.qchat.fragments.popUpWindows

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.qchat.R
import com.valmeza.android.qchat.adapters.TopicUserSelectAdapter
import com.valmeza.android.qchat.data.QChatDataFactory
import com.valmeza.android.qchat.models.responses.IncomingChannelResponse
import com.valmeza.android.qchat.models.responses.Users
import com.valmeza.android.qchat.utils.QChatUtils
import java.util.ArrayList

class IncomingInfoFragment : DialogFragment() {
    private var dialogView: View? = null
    private var mDialog: AlertDialog? = null
    private var location: IntArray? = null
    private var chatId: String? = null

    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(intent: Context, mIntent: Intent) {
            initResponse()
        }
    }

    private fun initResponse() {
        // Looks the request up by chatId on every call, so each refresh shows the store's current
        // users; the non-null cast throws if no request exists for that chatId.
        val incomingRequestRequest = QChatDataFactory.getInstance()?.incomingRequestDao?.getRequestByChatId(chatId) as IncomingChannelResponse
        mDialog?.findViewById<RecyclerView?>(R.id.basic_recycler)?.let {
            it.adapter = TopicUserSelectAdapter(incomingRequestRequest.users, chatId, context,
                    object : TopicUserSelectAdapter.OnUsersEmptyListner {
                        override fun onListEmptyListner(userList: ArrayList<Users>) {
                            // Once the adapter's list is empty, the stored request for chatId is
                            // deleted before the dialog is dismissed.
                            QChatDataFactory.getInstance()?.incomingRequestDao?.deleteRequest(chatId)
                            dismiss()
                        }
                    })
        }
    }

    /**
     * Declared as an instance method, so callers need an existing IncomingInfoFragment to build
     * one; the argument keys must match those read in onCreateDialog.
     */
    fun newInstance(location: IntArray, chatId: String): IncomingInfoFragment {
        val fragment = IncomingInfoFragment()
        val args = Bundle()
        args.putIntArray("location", location)
        args.putString("chatId", chatId)
        fragment.arguments = args
        return fragment
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (context != null) {
            val inflater = LayoutInflater.from(requireContext())
            dialogView = inflater.inflate(R.layout.layout_basic_recycler, null)
            val builder = AlertDialog.Builder(requireContext())
                    .setView(dialogView)
                    .setPositiveButton("", null)
                    .setNegativeButton("", null)
            mDialog = builder.create()
            if (arguments != null) {
                location = arguments?.getIntArray("location")
                chatId = arguments?.getString("chatId")
            }
        }
        return mDialog!!
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mMessageReceiver)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // super.onStart shows the dialog, so its views exist only from here on; placing the dialog
        // and the findViewById call in initResponse rely on running after it.
        QChatUtils.dialogAtPosition(context, mDialog, location, 0, true, 0.0, 0, 0)
        initResponse()
        // Register to receive messages. We are registering an observer (mMessageReceiver)
        // to receive Intents with actions named "USER_REFRESH_EVENT".
        LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(mMessageReceiver, IntentFilter("USER_REFRESH_EVENT"))
    }
}
