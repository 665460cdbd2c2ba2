/*
 * Shows a dialog for picking tags on a chat message. `newInstance` packs the location, container
 * height, message and history message into arguments. `onCreateDialog` inflates the tag popup and
 * copies those arguments into fields. `onStart` fills the tag list from the local tag store and a
 * cached setup list, places the dialog the same way on tablets and phones, and wires the done
 * button to notify the listener and then dismiss.
 */
package com.valmeza.android.qchat.fragments.popUpWindows

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.google.gson.reflect.TypeToken
import com.valmeza.android.qchat.R
import com.valmeza.android.qchat.adapters.QChatTagListAdapter
import com.valmeza.android.qchat.data.QChatDataFactory
import com.valmeza.android.qchat.models.responses.AllTags
import com.valmeza.android.qchat.models.responses.QChatHistoryMessage
import com.valmeza.android.qchat.models.responses.QChatMessage
import com.valmeza.android.qchat.models.responses.SetupResponseModel
import com.valmeza.android.qchat.utils.QChatUtils
import com.valmeza.android.utils.android.AndroidUtils
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.views.RSPEmptyView
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView

import java.util.ArrayList

class TagSelectFragment : DialogFragment() {
    /**
     * Public and also settable through `updateListener`. The done button calls it if it is set.
     */
    var listener: TagUpdateListener? = null
    private var mDialog: AlertDialog? = null
    private var dialogView: View? = null
    private var location: IntArray? = null
    private var containerHt: Int = 0


    private var qchatMessage: QChatMessage? =null
    private var qChatHistoryMessage: QChatHistoryMessage? =null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        context?.let {
            val mDialogView =
                LayoutInflater.from(context).inflate(R.layout.qchat_popupwindow_tag, null)
            this.dialogView = mDialogView
            mDialog = AlertDialog.Builder(it)
                .setView(mDialogView)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .create()
            arguments?.let {
                location = it.getIntArray("location")
                containerHt = it.getInt("containerHt")
                qchatMessage = it.getSerializable("qchatMessage") as QChatMessage
                // Both serializable arguments must be present with these exact types, or the casts
                // fail.
                qChatHistoryMessage = it.getSerializable("qChatHistoryMessage") as QChatHistoryMessage
            }
        }
        return mDialog!!
    }

    var tagKeyList:String=""
    fun updateListener(tagUpdateListener: TagUpdateListener) {
        this.listener = tagUpdateListener
    }

    /**
     * Builds and returns a separate fragment with every argument `onCreateDialog` reads, and
     * leaves this instance unchanged.
     */
    fun newInstance(location: IntArray, containerHt:Int,qChatMessage: QChatMessage,qChatHistoryMessage: QChatHistoryMessage): TagSelectFragment {
        val fragment = TagSelectFragment()
        val bundle = Bundle()
        bundle.putIntArray("location", location)
        bundle.putInt("containerHt", containerHt)
        bundle.putSerializable("qchatMessage", qChatMessage)
        bundle.putSerializable("qChatHistoryMessage", qChatHistoryMessage)
        fragment.arguments = bundle
        return fragment
    }
    /**
     * Runs on every `onStart`, so the adapter is rebuilt from the current tag table and cache each
     * time the dialog starts.
     */
    private fun initResponse() {
         val tagDao= QChatDataFactory.getInstance().tagDao
        // The DAO result is cast to `ArrayList`, so `allTags` must return that concrete list type.
        val data  =tagDao.allTags as ArrayList<AllTags?>
        // Reads the setup list cached under "Q104" and uses a Gson `TypeToken` to keep the generic
        // element type when deserialising.
        var list:ArrayList<SetupResponseModel?> = GlobalData.getInstance().get(
            "Q104",object :TypeToken<ArrayList<SetupResponseModel?>?>() {}.type)

        // Attaches `emptyView` to the recycler before the adapter is assigned. The cast requires
        // that view to exist in the inflated layout.
        mDialog?.findViewById<RSPEmptySupportRecyclerView>(R.id.tag_recycler)
            ?.setEmptyView(mDialog?.findViewById<RSPEmptyView>(R.id.emptyView) as RSPEmptyView)

        // The adapter gets the message, the cached setup list and every stored tag, and builds the
        // selectable rows from them.
        mDialog?.findViewById<RSPEmptySupportRecyclerView>(R.id.tag_recycler)?.adapter =
            QChatTagListAdapter(qchatMessage,list,data,context)

    }

    override fun onStart() {
        super.onStart()

        initResponse()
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


        // The listener is notified before `dismiss`, so it can react to the tag changes while this
        // fragment is still attached.
        if (mDialog != null) {
            mDialog?.findViewById<Button>(R.id.tag_done_button)
                ?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(view: View?) {
                        listener?.onTagUpdate()
                        dismiss()
                    }

                })

        }

    }

    interface TagUpdateListener {
        fun onTagUpdate()
    }
}
