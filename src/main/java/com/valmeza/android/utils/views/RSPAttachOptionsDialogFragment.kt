/*
 * A bottom sheet that lists attachment choices in a two-column grid. setupDialog inflates the
 * sheet content and rebuilds the option list in a fixed order: camera, gallery, video, file. It
 * then hands the list and the listener to AttachOptionsAdapter, sets the peek height to 88% of
 * screen height, and shows the dialog. The listener field must be assigned before the dialog is
 * set up, because it reaches the adapter only then. newInstance stores the given request code in
 * the arguments under "requestCode".
 */
package com.valmeza.android.utils.views

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valmeza.android.utils.R
import com.valmeza.android.utils.adapters.AttachOptionsAdapter
import com.valmeza.android.utils.models.AttachmentOptionModel
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView

import java.util.ArrayList

class RSPAttachOptionsDialogFragment : BottomSheetDialogFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var mDialog: BottomSheetDialog? = null
    private var recyclerView: RSPEmptySupportRecyclerView? = null
    private var attachOptionAdapter: AttachOptionsAdapter? = null
    /**
     * Rebuilt on each setupDialog call; it is cleared first so that repeated setups do not
     * duplicate entries.
     */
    private var rspAttachOptionPairs: ArrayList<AttachmentOptionModel>? = ArrayList<AttachmentOptionModel>(0)

    /**
     * Type keys passed as the first argument of each AttachmentOptionModel built in setupDialog.
     */
    val cameraType = "CAMERA"
    val videoCameraType = "VIDEO_CAMERA"
    val galleryType = "GALLERY"
    val fileBrowserType = "FILE_BROWSER"

    var listener : AttachOptionsAdapter.onSelectAttachOptionListener? = null


    @SuppressLint("InflateParams")
    override fun setupDialog(dialog: Dialog, style: Int) {

        val view = View.inflate(context, R.layout.fragment_attach_options, null)
        dialog.setContentView(view)

        rspAttachOptionPairs?.clear()
        rspAttachOptionPairs?.add(AttachmentOptionModel(cameraType, getString(R.string.CAMERA), R.drawable.camera))
        rspAttachOptionPairs?.add(AttachmentOptionModel(galleryType, getString(R.string.GALLERY), R.drawable.photos))

        rspAttachOptionPairs?.add(AttachmentOptionModel(videoCameraType, getString(R.string.FILE_VIDEO), R.drawable.ic_video))

        rspAttachOptionPairs?.add(AttachmentOptionModel(fileBrowserType, getString(R.string.FILE), R.drawable.ic_document))

        recyclerView = view.findViewById<View>(R.id.attachOptions_list) as RSPEmptySupportRecyclerView
        recyclerView?.layoutManager = GridLayoutManager(context,2)
        attachOptionAdapter = AttachOptionsAdapter(rspAttachOptionPairs, context, listener)
        recyclerView!!.setAdapter(attachOptionAdapter)

        // SET best HEIGHT for Bottom sheet
        val deviceHeight = activity!!.resources.displayMetrics.heightPixels
        // Example: a 2000-pixel-tall screen gives a peek height of 1760 pixels.
        val peekHeight = (deviceHeight * 0.88).toInt()
        // BottomSheetBehavior.from needs the sheet container, which is the content view's parent
        // only after setContentView above has run.
        val parent = view.parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(parent)
        bottomSheetBehavior.setPeekHeight(peekHeight)
        dialog.show()
    }

    companion object {

        @JvmStatic
        fun newInstance(requestCode: Int): RSPAttachOptionsDialogFragment {
            val args = Bundle()
            args.putInt("requestCode", requestCode)
            val attachOptionsDialog = RSPAttachOptionsDialogFragment()
            attachOptionsDialog.arguments = args
            return attachOptionsDialog
        }
    }
}
