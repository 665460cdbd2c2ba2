/*
 * Shows a profile image full-screen with pinch zoom, and lets the user replace their own image by
 * picking one and uploading it. Without a TITLE extra it shows the current user's image with an
 * edit button; with a TITLE it shows a contact's or group's image, chosen by the SINGLE or GROUP
 * extra. The edit button opens an image selector. onActivityResult turns the chosen paths into
 * attachments, and updateProfileImage uploads the first one on a thread pool. The edit button
 * stays hidden behind a progress bar until the request callback or an exception restores it. The
 * companion flag IS_IMAGE_UPLOADED is shared across instances, so a screen opened while an upload
 * is pending shows the progress bar instead of the edit button.
 */
package com.valmeza.android.qchat.activities

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.Toast

import androidx.core.view.ViewCompat

import com.valmeza.android.qchat.R
import com.valmeza.android.qchat.models.pojos.QChatAttachment
import com.valmeza.android.qchat.network.QChatNetworkAdapter
import com.valmeza.android.qchat.utils.QChatNetworkUtils
import com.valmeza.android.qchat.utils.QChatUtils
import com.valmeza.android.qchat.utils.ScaleListener
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.utils.activities.ImageSelectorActivity
import com.valmeza.android.utils.base.RflxAppCompactActivity
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.filemanager.utils.FileUtils
import com.valmeza.android.utils.network.HttpCallbackInterface
import com.valmeza.android.utils.network.SetProfileImage
import com.valmeza.android.utils.threading.AsyncTask

import java.io.File

import kotlinx.android.synthetic.main.activity_image_display.*

import org.json.JSONException
import org.json.JSONObject

class ImageDisplayActivity : RflxAppCompactActivity() {

    companion object {
        /**
         * Static, so it outlives any one activity. setProgressBar writes it and initToolbar reads
         * it. It starts true, so the edit button shows until the first upload begins.
         */
        var IS_IMAGE_UPLOADED: Boolean? = true
    }

    /**
     * Built in onCreate around profile_image and fed every touch by onTouchEvent.
     */
    var scaleGestureDetector: ScaleGestureDetector? = null
    var group: String? = null
    var single: String? = null
    var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_display)
        // The image view's height is set to the value QChatUtils.getOrientationWidth returns for
        // this activity.
        profile_image.height = QChatUtils.getOrientationWidth(this)
        scaleGestureDetector =
            ScaleGestureDetector(this, ScaleListener(profile_image))
        // Without an extras bundle all three fields stay null, which selects the own-profile
        // branch in initToolbar.
        group = intent?.extras?.getString("GROUP")
        single = intent?.extras?.getString("SINGLE")
        title = intent?.extras?.getString("TITLE")
        initToolbar()
    }

    /**
     * handles ui for toolbar
     */
    private fun initToolbar() {
        image_title.setText(resources.getString(R.string.QCHAT_PROFILE_IMAGE))
        // A null or blank title means the user's own image. Only this branch makes the edit button
        // or the progress bar visible; the other branch leaves both as the layout defines them.
        if (title.isNullOrBlank()) {
            SetProfileImage.setProfileImageWithGlide(
                this,
                profile_image,
                false
            )
            if (IS_IMAGE_UPLOADED!!) {
                edit_btn.visibility = View.VISIBLE
            } else {
                progress_bar.visibility = View.VISIBLE
            }
        } else {
            image_title.setText(title)
            // A null or empty GROUP means a single contact, whose image is looked up by SINGLE;
            // otherwise the group's image is loaded.
            if (group.isNullOrEmpty())
                QChatNetworkUtils.setProfileImageWithGlide(this, single, profile_image, false)
            else
                QChatNetworkUtils.setWithGlide(this, group, profile_image, false)
        }
        back_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View?) {
                this@ImageDisplayActivity.finish()
            }
        })

        ViewCompat.setBackgroundTintList(back_btn, ColorStateList.valueOf(resources.getColor(R.color.qchat_text_color)))

        ViewCompat.setBackgroundTintList(edit_btn, ColorStateList.valueOf(resources.getColor(R.color.qchat_text_color)))

        edit_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View?) {
                // Request code REQUEST_IMAGE must match the check in onActivityResult, or the selection is
                // ignored.
                startActivityForResult(
                    ImageSelectorActivity.start(
                        this@ImageDisplayActivity, 1, 2,
                        true, true,
                        true, true, true, false, false,
                        FileUtils.getImageFileExtension()
                    ),
                    ImageSelectorActivity.REQUEST_IMAGE
                )
            }
        })
    }

    /**
     * true shows the edit button, hides the progress bar and marks the upload finished; false does
     * the reverse and marks an upload pending.
     */
    fun setProgressBar(visible: Boolean) {
        if (visible) {
            edit_btn.visibility = View.VISIBLE
            progress_bar.visibility = View.GONE
            IS_IMAGE_UPLOADED = true
        } else {
            edit_btn.visibility = View.GONE
            progress_bar.visibility = View.VISIBLE
            IS_IMAGE_UPLOADED = false
        }
    }

    /**
     * result for ImageSelector activity
     */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            try {
                // If data or the extra is null, the cast throws and the catch below swallows it,
                // so no upload starts.
                val selectedList: ArrayList<String> =
                    data?.getSerializableExtra("outputList") as ArrayList<String>
                val tempAttachments = ArrayList<QChatAttachment>(0)
                if (selectedList.isNotEmpty()) {
                    for (key in selectedList) {
                        val file = File(key)
                        val qChatAttachment = QChatAttachment()
                        qChatAttachment.fileKey = file.absolutePath
                        qChatAttachment.fileName = file.name
                        tempAttachments.add(qChatAttachment)
                    }
                }
                // This is still called when nothing was selected; the upload then carries an empty
                // attachment map.
                updateProfileImage(tempAttachments)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * to set uploaded image
     */
    private fun updateProfileImage(files: ArrayList<QChatAttachment>) {
        // The map is replaced on the background thread. Only files[0] goes into it, keyed by its
        // file name, so picking two images uploads just the first.
        var attachment = HashMap<String, File>(0)
        // Runs on the UI thread before the task starts, so the edit button is hidden before any
        // network work.
        setProgressBar(false)
        object : AsyncTask<String, Void, String?>() {

            override fun doInBackground(vararg data: String?): String? {
                try {
                    if (files.isNotEmpty()) {
                        attachment = HashMap<String, File>()
                        attachment[files[0].fileName] = File((files[0]).fileKey)
                    }
                    val contentBody: HashMap<String, String> = HashMap<String, String>()
                    // Both form fields come from the current session singleton.
                    contentBody["domainId"] = RSPSession.getInstance().domainId
                    contentBody["userId"] = RSPSession.getInstance().userId
                    RSPProgressDialog.show(this@ImageDisplayActivity)
                    QChatNetworkAdapter.asyncMultipartRequest(
                        this@ImageDisplayActivity,
                        UrlUtils(this@ImageDisplayActivity).getUrl(1536) + "service/util/uploadUserImage",
                        attachment, contentBody,
                        object : HttpCallbackInterface(this@ImageDisplayActivity) {
                            override fun onFailure(
                                errorMsg: String,
                                isSessionExpired: Boolean
                            ) {
                                // On failure the edit button is restored and the dialog closed,
                                // but no result is set.
                                setProgressBar(true)
                                RSPProgressDialog.stop(this@ImageDisplayActivity)
                            }

                            override fun onSuccessResponse(resp: String) {
                                super.onSuccessResponse(resp)
                                try {
                                    val json = JSONObject(resp)
                                    val message = json.getString("response")
                                    // The status is compared case-insensitively. On OK, the cache
                                    // key is reset before the image is reloaded, and RESULT_OK is
                                    // set for the caller.
                                    if ("OK".equals(json.getString("status"), ignoreCase = true)) {
                                        Toast.makeText(
                                            this@ImageDisplayActivity,
                                            message,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        SetProfileImage.resetCacheKey()
                                        SetProfileImage.setProfileImageWithGlide(
                                            this@ImageDisplayActivity,
                                            profile_image,
                                            false
                                        )
                                        setResult(Activity.RESULT_OK)
                                    } else if ("ER".equals(
                                            json.getString("status"),
                                            ignoreCase = true
                                        )
                                    ) {
                                        // On ER the server's message is shown, but the result
                                        // stays unset.
                                        Toast.makeText(
                                            this@ImageDisplayActivity,
                                            message,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                // Reached for any status that parses, including unknown ones, and
                                // after a JSONException.
                                setProgressBar(true)
                                RSPProgressDialog.stop(this@ImageDisplayActivity)
                            }
                        }
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // Exceptions raised here occur off the main thread, so the views are reset
                    // through runOnUiThread.
                    runOnUiThread {
                        setProgressBar(true)
                        RSPProgressDialog.stop(this@ImageDisplayActivity)
                    }
                }
                return null
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
        // Returning true consumes every touch, whether or not it was a scale gesture.
        scaleGestureDetector?.onTouchEvent(motionEvent)
        return true
    }
}
