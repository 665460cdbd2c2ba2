/*
 * A LinearLayout that inflates an attachment layout into itself and offers five option children
 * (camera, video recorder, gallery, file browse, link) plus a mandatory indicator. onFinishInflate
 * looks the children up, registers this class as their click listener, and disables and dims
 * camera and video when the device reports no camera. Each show method sets one child VISIBLE or
 * GONE and then calls checkVisibility, which hides the whole control once all five are gone. Taps
 * reach the caller through the ClickListener given to setClickListener. Until onFinishInflate
 * runs, the child fields are null and the show methods change nothing.
 */
package com.valmeza.android.utils.views

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.valmeza.android.utils.R
import com.valmeza.android.utils.style.RSPStyle

class RSPAttachButton : LinearLayout, View.OnClickListener {

    /**
     * Child views found in onFinishInflate; they stay null before that, so every access goes
     * through ?. or a null check.
     */
    private var cameraView: View? = null
    private var videoRecorderView: View? = null
    private var galleryView: View? = null
    private var browseView: View? = null
    private var linkView: View? = null
    private var mandatoryAttachView: View? = null
    /**
     * Receiver for forwarded taps; while it is null, onClick drops every tap.
     */
    private var clickListener: ClickListener? = null

    interface ClickListener {
        /**
         * Called with the RSPAttachButton itself as view and the tapped child's id, such as
         * R.id.cameraView, as viewId.
         */
        fun onClick(view: View, viewId: Int)
    }

    /**
     * Hides the whole control when none of the five options is visible. The mandatory indicator is
     * not counted. Does nothing until the children are looked up in onFinishInflate.
     */
    private fun checkVisibility() {
        if (cameraView == null || galleryView == null || linkView == null ||
            browseView == null || videoRecorderView == null
        ) {
            return
        }

        val isThereAnyView =
            cameraView!!.visibility == View.VISIBLE ||
                    galleryView!!.visibility == View.VISIBLE ||
                    linkView!!.visibility == View.VISIBLE ||
                    browseView!!.visibility == View.VISIBLE ||
                    videoRecorderView!!.visibility == View.VISIBLE
        // Sets the container's own visibility, so a later show call that makes any option visible
        // again brings the control back.
        visibility =
            if (isThereAnyView) View.VISIBLE else View.GONE
    }

    private fun init(context: Context) {
        // Inflates with this as root, so the layout's views are added as children of this
        // LinearLayout.
        inflate(context, R.layout.rfxutils_attachment_layout, this)
    }

    override fun onClick(v: View) {
        if (clickListener == null) {
            return
        }
        // A camera tap is dropped when the device lacks the camera feature, although
        // onFinishInflate has already disabled the view in that case.
        if (v.id == R.id.cameraView && !context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return
        }
        if (clickListener != null) {
            clickListener!!.onClick(this, v.id)
        }
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
        // attrs!! throws if a null AttributeSet is passed through this constructor.
        RSPStyle.initStyle(context, this, attrs!!)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
        RSPStyle.initStyle(context, this, attrs!!)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        cameraView = findViewById(R.id.cameraView)
        videoRecorderView = findViewById(R.id.videoView)
        galleryView = findViewById(R.id.galleryView)
        browseView = findViewById(R.id.browseView)
        linkView = findViewById(R.id.linkView)

        galleryView?.setOnClickListener(this)
        linkView?.setOnClickListener(this)
        browseView?.setOnClickListener(this)
        cameraView?.setOnClickListener(this)
        videoRecorderView?.setOnClickListener(this)
        mandatoryAttachView = findViewById(R.id.mandatoryAttachView)
        // Both camera and video options depend on a camera: zero cameras or no camera feature
        // disables them and drops alpha to 0.3; otherwise they are re-enabled at full alpha.
        if (Camera.getNumberOfCameras() == 0 || !context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            cameraView?.isEnabled = false
            cameraView?.alpha = 0.3f
            videoRecorderView?.isEnabled = false
            videoRecorderView?.alpha = 0.3f
        } else {
            cameraView?.isEnabled = true
            cameraView?.alpha = 1.0f
            videoRecorderView?.isEnabled = true
            videoRecorderView?.alpha = 1.0f
        }
    }

    fun setClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    fun showCamera(showCamera: Boolean) {
        if (showCamera) {
            cameraView?.visibility = View.VISIBLE
        } else {
            cameraView?.visibility = View.GONE
        }
        // Switching between VISIBLE and GONE changes the space the child takes, so a redraw and
        // layout pass are requested before checkVisibility decides about the whole control.
        invalidate()
        requestLayout()
        checkVisibility()
    }


    /**
     * Shows the camera option when no type restriction is given,
     * otherwise only when jpg files are allowed
     */
    fun showCamera(mimeTypeString: String?) {

        // Example: "jpg,png" contains "jpg", so the camera shows; "png,pdf" hides it; null or ""
        // keeps the default true.
        var allowed = true
        if (mimeTypeString != null && !TextUtils.isEmpty(mimeTypeString)) {
            allowed = mimeTypeString.contains("jpg")
        }
        showCamera(allowed)
    }

    fun showGallery(showGallery: Boolean) {
        if (showGallery) {
            galleryView?.visibility = View.VISIBLE
        } else {
            galleryView?.visibility = View.GONE
        }
        invalidate()
        requestLayout()
        checkVisibility()
    }

    fun showLink(showLink: Boolean) {
        if (showLink) {
            linkView?.visibility = View.VISIBLE
        } else {
            linkView?.visibility = View.GONE
        }
        invalidate()
        requestLayout()
        checkVisibility()
    }

    fun showVideoRecorder(showCamera: Boolean) {
        if (showCamera) {
            videoRecorderView?.visibility = View.VISIBLE
        } else {
            videoRecorderView?.visibility = View.GONE
        }
        invalidate()
        requestLayout()
        checkVisibility()
    }

    /**
     * Shows the video option when no type restriction is given,
     * otherwise only when mov files are allowed
     * @param mimeTypeString
     */
    fun showVideoRecorder(mimeTypeString: String?) {
                var allowed = true
                if (mimeTypeString != null && !TextUtils.isEmpty(mimeTypeString)) {
                    // Same substring test as for the camera: "mov,mp4" shows the recorder, "mp4"
                    // hides it.
                    allowed = mimeTypeString.contains("mov")
                }
                showVideoRecorder(allowed)
    }

    fun showFileBrowse(showBrowse: Boolean) {
        browseView?.visibility = if (showBrowse) View.VISIBLE else View.GONE
        invalidate()
        requestLayout()
        checkVisibility()
    }

    /**
     * The indicator is not one of the five options, so this method skips checkVisibility and
     * cannot by itself re-show a hidden control.
     */
    fun setMandatory(mandatory: Boolean) {
        if (mandatory) {
            mandatoryAttachView?.visibility = View.VISIBLE
        } else {
            mandatoryAttachView?.visibility = View.GONE
        }
        invalidate()
        requestLayout()
    }

    companion object {
        /**
         * Inflates the attachment layout against parent without attaching it, then casts the root;
         * the cast throws ClassCastException unless that layout's root element is an
         * RSPAttachButton, and parent must be a ViewGroup.
         */
        fun create(context: Context, parent: View): RSPAttachButton {
            val view = LayoutInflater.from(context).inflate(
                R.layout.rfxutils_attachment_layout,
                parent as ViewGroup,
                false
            )
            return view as RSPAttachButton
        }
    }
}
