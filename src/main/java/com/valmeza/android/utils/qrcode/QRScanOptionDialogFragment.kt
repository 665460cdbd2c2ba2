/*
 * Shows a cancelable AlertDialog that lists QR scan options in a RecyclerView. newInstance stores
 * the option list as a serializable argument, and onCreateDialog reads it back, inflates the
 * layout and binds the list to a QRScanOptionAdapter with item dividers. Create the fragment
 * through newInstance, because onCreateDialog needs that argument.
 */
package com.valmeza.android.utils.qrcode

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.account.managers.qrcodeproject.adapters.QRScanOptionAdapter
import com.valmeza.android.account.managers.qrcodeproject.models.QRScanOptionModel
import com.valmeza.android.utils.R
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

class QRScanOptionDialogFragment : DialogFragment() {
    private var mDialog: AlertDialog? = null
    var recyclerView: RecyclerView? = null
    private var scanOptionList: ArrayList<QRScanOptionModel> = ArrayList()

    private var scanOptionAdapter: QRScanOptionAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance(scanOptionList: ArrayList<QRScanOptionModel>): QRScanOptionDialogFragment {
            val args = Bundle()
            // This key must match the one read back in onCreateDialog.
            args.putSerializable("SCAN_OPTION_LIST", scanOptionList)
            val fragment = QRScanOptionDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_qrscan_option_list, null)
        // If the arguments or the key are missing, casting null to the non-null ArrayList throws.
        scanOptionList=arguments?.getSerializable("SCAN_OPTION_LIST") as ArrayList<QRScanOptionModel>
        recyclerView = rootView.findViewById(R.id.scanOptionRecyclerView) as RecyclerView
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.addItemDecoration(ItemDivider(context, R.drawable.bg_diver))
        scanOptionAdapter = QRScanOptionAdapter(scanOptionList, context)
        recyclerView!!.setAdapter(scanOptionAdapter)

        // activity!! throws if the fragment is not attached when the dialog is built.
        mDialog = AlertDialog.Builder(activity!!)
            .setView(rootView)
            .setCancelable(true)
            .setPositiveButton("", null)
            .setNegativeButton("", null)
            .create()
        return mDialog!!
    }
}
