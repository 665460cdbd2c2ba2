/*
 * Shows a dialog that lists which participants have read a chat message, which have had it
 * delivered and which have not had it delivered. `newInstance` packs a screen location, a
 * container height and the message into the arguments bundle. `onCreateDialog` inflates the
 * layout, builds the `AlertDialog` and copies those arguments into fields. `onStart` then needs
 * those fields: it starts the participant loader, places the dialog through
 * `QChatUtils.dialogAtPosition` and calls the listener. The loader's success callback fills each
 * non-empty list and reveals its group.
 */
package com.valmeza.android.qchat.fragments.popUpWindows

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment

import com.valmeza.android.qchat.R
import com.valmeza.android.qchat.adapters.ReadDetailsAdapter
import com.valmeza.android.qchat.models.responses.QChatMessage
import com.valmeza.android.qchat.models.responses.QChatParticipantResponseModel
import com.valmeza.android.qchat.utils.QChatUtils
import com.valmeza.android.qchat.workers.QChatParticipantResponseLoader
import com.valmeza.android.utils.android.AndroidUtils
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView

import java.util.ArrayList

class ReadDetailsFragment : DialogFragment() {
    /**
     * Set through `initListener` and called on every `onStart`, so it must be set before the
     * dialog starts.
     */
    private var listener: CloseReactionPopupWindowListener? = null
    private var mDialog: AlertDialog? = null
    private var dialogView: View? = null
    /**
     * The screen position read from the "location" argument and handed unchanged to
     * `dialogAtPosition` as the anchor.
     */
    private var location: IntArray? = null
    private var containerHt: Int = 0

    private var qchatMessage: QChatMessage? =null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        context?.let {
            val mDialogView =
                LayoutInflater.from(context).inflate(R.layout.layout_read_details, null)
            this.dialogView = mDialogView
            mDialog = AlertDialog.Builder(it)
                .setView(mDialogView)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .create()
            // These keys must match the ones `newInstance` writes, or the fields keep their
            // defaults.
            arguments?.let {
                location = it.getIntArray("location")
                // This cast needs the "qchatMessage" argument to be present and to be a
                // `QChatMessage`.
                qchatMessage = it.getSerializable("qchatMessage") as QChatMessage
                containerHt = it.getInt("containerHt")

            }
        }
        return mDialog!!
    }

    /**
     * Builds and returns a separate fragment and leaves this instance unchanged, so the caller
     * must show the returned fragment.
     */
    fun newInstance(location: IntArray, containerHt:Int,qChatMessage: QChatMessage): ReadDetailsFragment {
        val fragment = ReadDetailsFragment()
        val bundle = Bundle()
        bundle.putIntArray("location", location)
        bundle.putSerializable("qchatMessage", qChatMessage)
        bundle.putInt("containerHt", containerHt)

        fragment.arguments = bundle
        return fragment
    }

    /**
     * Loads participant status for `qchatMessage`. Each of the three lists gets a
     * `ReadDetailsAdapter` with its own code: "R" for read, "D" for delivered and "U" for not
     * delivered.
     */
    private fun initResponse() {
        val initLoader =
            QChatParticipantResponseLoader(context, object : LoaderCallbacks<QChatParticipantResponseModel> {
                override fun onSuccess(responseWrapper: QChatParticipantResponseModel?) {
                    // Example: read 2, delivered 0 and notDelivered 1 makes the read and
                    // undelivered groups visible, while the delivered group keeps its layout
                    // visibility.
                    if (responseWrapper?.getResponse()?.read?.size!! > 0) {
                        if (mDialog?.findViewById<RSPEmptySupportRecyclerView>(R.id.read_listView) != null) {
                            mDialog?.findViewById<RSPEmptySupportRecyclerView>(R.id.read_listView)?.adapter =
                                ReadDetailsAdapter(
                                    context!!,
                                    responseWrapper?.getResponse()?.read as ArrayList<Any>,"R")
                            mDialog?.findViewById<Group>(R.id.group_read)?.visibility = View.VISIBLE
                        }
                    }
                    if (responseWrapper?.getResponse()?.delivered?.size!! > 0) {
                        if (mDialog?.findViewById<RSPEmptySupportRecyclerView>(R.id.read_listView) != null) {
                            mDialog?.findViewById<RSPEmptySupportRecyclerView>(R.id.delivered_listView)?.adapter =
                                ReadDetailsAdapter(
                                    context!!,
                                    responseWrapper?.getResponse()?.delivered as ArrayList<Any>,"D")
                             mDialog?.findViewById<Group>(R.id.group_delivered)?.visibility =
                                View.VISIBLE
                        }
                    }
                    if (responseWrapper?.getResponse()?.notDelivered?.size!! > 0) {
                        if (mDialog?.findViewById<RSPEmptySupportRecyclerView>(R.id.read_listView) != null) {
                            mDialog?.findViewById<RSPEmptySupportRecyclerView>(R.id.unread_listView)?.adapter =
                                ReadDetailsAdapter(
                                    context!!,
                                    responseWrapper?.getResponse()?.notDelivered as ArrayList<Any>,"U")
                            mDialog?.findViewById<Group>(R.id.group_undelivered)?.visibility =
                                View.VISIBLE
                        }
                    }
                    // If all three lists are empty, the undelivered group is reused to show the
                    // no-data message in `text_unread` instead of a list.
                    if (responseWrapper?.getResponse()?.notDelivered?.size!! ==0 &&
                        responseWrapper?.getResponse()?.delivered?.size!! ==0 &&
                        responseWrapper?.getResponse()?.read?.size!! ==0) {
                        if (mDialog?.findViewById<RSPEmptySupportRecyclerView>(R.id.read_listView) != null) {
                             mDialog?.findViewById<Group>(R.id.group_undelivered)?.visibility =
                                View.VISIBLE
                            mDialog?.findViewById<RSPTextView>(R.id.text_unread)?.text = context?.getString(
                                R.string.QCHAT_NO_DATA_MSG)
                        }
                    }

                }

                override fun onFail(error: LoaderError?) {

                }
            }, qchatMessage)

        // Starts the load at once, so the callback may fill views after the dialog has been
        // placed.
        initLoader.load()

    }

    override fun onStart() {
        super.onStart()

        initResponse()
        // Tablets anchor the dialog at the bottom-right and size it with 0.58, while phones anchor
        // it at the bottom with 0.95.
        val gravity = if (AndroidUtils.isTab(context)) Gravity.BOTTOM or Gravity.RIGHT else Gravity.BOTTOM
        val percentage = if (AndroidUtils.isTab(context)) 0.58 else 0.95
        QChatUtils.dialogAtPosition(
            context,
            mDialog,
            location,
            containerHt,
            true,
            percentage,
            gravity,
            context?.resources?.getDimension(R.dimen.margin_medium)!!.toInt()
        )
        // Asks the listener to close its own popup once this dialog has been positioned.
        listener?.closePopup()
    }

    fun initListener(closeReactionPopupWindowListener: CloseReactionPopupWindowListener) {
        this.listener = closeReactionPopupWindowListener
    }

    interface CloseReactionPopupWindowListener {
        fun closePopup()
    }
}
