/*
 * Shows the user's profile image with a height equal to the screen's shorter side and lets the
 * user replace it. The edit button opens the image selector, and onActivityResult turns the chosen
 * paths into attachments and starts a multipart upload. On success the upload callback reloads the
 * image, sets RESULT_OK and sends PROFILE_IMAGE_UPDATED_EVENT as a local broadcast. The companion
 * flag isProfileImageUploadComplete is shared state: it is cleared when an upload starts and set
 * again on every finish path, and onCreate reads it to choose between the edit button and the
 * spinner.
 */
package com.valmeza.android.utils.activities

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.utils.R
import com.valmeza.android.utils.base.RflxAppCompactActivity
import com.valmeza.android.utils.display.RSPDisplay
import com.valmeza.android.utils.models.AttachmentModel
import com.valmeza.android.utils.network.HttpCallbackInterface
import com.valmeza.android.utils.network.RSPNetworkAdapter
import com.valmeza.android.utils.network.RSPNetworkAdapterHelper
import com.valmeza.android.utils.network.SetProfileImage
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPButton
import com.valmeza.android.utils.views.RSPTextView
import java.io.File
import org.json.JSONException
import org.json.JSONObject

class ProfileImageActivity : RflxAppCompactActivity() {

    companion object{
        /**
         * Must be assigned before an image is picked. If it is unset, reading it in
         * updateProfileImage throws, and that method's catch treats the upload as finished.
         */
        lateinit var networkHelper: RSPNetworkAdapterHelper
        // Shared across instances so a reopened screen still shows a running upload.
        var isProfileImageUploadComplete : Boolean = true
    }

    private fun initToolbar() {
        val title: RSPTextView = findViewById(R.id.image_title)
        val b1: RSPButton = findViewById(R.id.profile_image)
        SetProfileImage.setProfileImageWithGlide(this, b1, false)
        title.text = resources.getString(R.string.PROFILE_IMAGE)
        val b: RSPButton = findViewById(R.id.edit_btn)
        b.visibility = View.VISIBLE
        val back: RSPButton = findViewById(R.id.back_btn)
        back.setOnClickListener { finish() }

        //Setting tint color to back and edit button.
        ViewCompat.setBackgroundTintList(findViewById(R.id.back_btn), ColorStateList.valueOf(RSPStyle.getColor(RSPColor.TINT_COLOR)))
        ViewCompat.setBackgroundTintList(findViewById(R.id.edit_btn), ColorStateList.valueOf(RSPStyle.getColor(RSPColor.TINT_COLOR)))
        findViewById<RSPButton>(R.id.edit_btn).setOnClickListener {
            // The selector returns its chosen paths as the outputList extra, which
            // onActivityResult reads.
            val attachments = ImageSelectorActivity.start(this@ProfileImageActivity, 1,
                    2, true, true, true, true, true, false, false, "", false)
            // REQUEST_IMAGE has to match the branch in onActivityResult.
            startActivityForResult(attachments, ImageSelectorActivity.REQUEST_IMAGE)
        }
    }


    /**
     * Sends only the first attachment, keyed by its file name and pointing at its path, together
     * with domainId and userId from the session. With a null or empty list the file map stays
     * empty, and the request carries only the parameters.
     */
    private fun updateProfileImage(fileList: ArrayList<AttachmentModel>?) {
        try {
            var fileMap = HashMap<String, File>(0)

            if (fileList != null && fileList.isNotEmpty()) {
                fileMap = HashMap()
                // name!! throws if the first attachment has no name; the outer catch then restores
                // the button and the flag.
                fileMap.put(fileList[0].name!!, File(fileList[0].fileKey))
            }

            val params = HashMap<String, String>()
            val domainId = RSPSession.getInstance().domainId
            params.put("domainId", domainId)
            val userId = RSPSession.getInstance().userId
            params.put("userId", userId)


            val url = UrlUtils(this).getUrl(512) + "service/users/uploadUserImage"
            val callback = object : HttpCallbackInterface(this) {
                // Any reply reaching here resets the spinner and the flag. Status OK reloads the
                // image, sets RESULT_OK and broadcasts; status ER only shows the server message;
                // any other status shows nothing.
                override fun onSuccessResponse(resp: String) {
                    super.onSuccessResponse(resp)
                    try {
                        val responseObj = JSONObject(resp)
                        val responseMessage = responseObj.getString("response")
                        if ("OK".equals(responseObj.getString("status"), ignoreCase = true)) {
                            Toast.makeText(this@ProfileImageActivity, responseMessage, Toast.LENGTH_SHORT).show()
                            // The cache key is reset before the image is reloaded into the same
                            // button.
                            SetProfileImage.resetCacheKey()
                            SetProfileImage.setProfileImageWithGlide(this@ProfileImageActivity, findViewById(R.id.profile_image), false)
                            setResult(Activity.RESULT_OK)
                            val intent = Intent("PROFILE_IMAGE_UPDATED_EVENT")
                            // Screens listening locally for this action are told that the image
                            // changed.
                            LocalBroadcastManager.getInstance(this@ProfileImageActivity).sendBroadcast(intent)
                        } else if ("ER".equals(responseObj.getString("status"), ignoreCase = true)) {
                            Toast.makeText(this@ProfileImageActivity, responseMessage, Toast.LENGTH_SHORT).show()
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    (findViewById<ProgressBar>(R.id.circular_progress_bar)).visibility = View.GONE
                    findViewById<RSPButton>(R.id.edit_btn).visibility = View.VISIBLE
                    // The flag is restored on success, failure and a reply that is not JSON alike.
                    // Otherwise a reopened screen would keep showing the spinner.
                    isProfileImageUploadComplete = true

                }

                // The flag is set before the view updates, so it is restored even if they throw
                // and the exception is swallowed.
                override fun onFailure(errorMsg: String, isError: Boolean) {
                    try {
                        isProfileImageUploadComplete = true
                        (findViewById<ProgressBar>(R.id.circular_progress_bar)).visibility = View.GONE
                        findViewById<RSPButton>(R.id.edit_btn).visibility = View.VISIBLE
                    } catch (ignored: Exception) {
                    }

                }
            }
            RSPNetworkAdapter.asyncMultipartRequest(this, url, 1536, fileMap, params, callback, networkHelper)

        } catch (e: Exception) {
            e.printStackTrace()
            (findViewById<ProgressBar>(R.id.circular_progress_bar)).visibility = View.GONE
            findViewById<RSPButton>(R.id.edit_btn).visibility = View.VISIBLE
            isProfileImageUploadComplete = true
        }

    }

    /**
     * Returns the shorter screen side. A 1080 x 1920 portrait screen gives 1080, and the same
     * screen in landscape, 1920 x 1080, also gives 1080.
     */
    val orientationWidth: Int
        get() {
            val width = RSPDisplay.getScreenWidth(this)
            val height = RSPDisplay.getScreenHeight(this)
            return if (width > height) {
                height
            } else width

        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ImageSelectorActivity.REQUEST_IMAGE -> try {
                    // A missing data intent or extra casts null to a non-null list and throws. The
                    // catch below then skips the upload and leaves the button and flag as they
                    // were.
                    val list1: ArrayList<String> = (if (data != null) data.getSerializableExtra("outputList") else null) as ArrayList<String>
                    val attachmentModels = ArrayList<AttachmentModel>(0)
                    // Every returned path becomes an attachment, but updateProfileImage uploads
                    // only the first one.
                    if (list1.isNotEmpty() && list1.size > 0) {
                        for (key in list1) {
                            val file = File(key)
                            val attachmentModel = AttachmentModel()
                            attachmentModel.fileKey = file.absolutePath
                            attachmentModel.name = file.name
                            attachmentModels.add(attachmentModel)
                        }
                    }
                    // The spinner and the flag are set before the request starts, because the
                    // callbacks that run later are what restore them.
                    findViewById<RSPButton>(R.id.edit_btn).visibility = View.GONE
                    (findViewById<ProgressBar>(R.id.circular_progress_bar)).visibility = View.VISIBLE
                    isProfileImageUploadComplete = false
                    updateProfileImage(attachmentModels)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
        }
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_image)
        val imageView: RSPButton = findViewById(R.id.profile_image)
        // Fits the image to the shorter screen side, so it stays within the screen in either
        // orientation.
        imageView.setHeight(orientationWidth)

        val intent = intent
        var title: String? = null
        if (intent != null) {
            title = intent.extras?.getString("TITLE")
        }
        // A missing TITLE extra passes null to setTitle.
        setTitle(title)
        initToolbar()

        // A true flag shows the edit button. A false one shows the spinner, as an earlier upload
        // has not yet reported back.
        if (isProfileImageUploadComplete) {
            findViewById<RSPButton>(R.id.edit_btn).visibility = View.VISIBLE
            (findViewById<ProgressBar>(R.id.circular_progress_bar)).visibility = View.GONE
        } else {
            findViewById<RSPButton>(R.id.edit_btn).visibility = View.GONE
            (findViewById<ProgressBar>(R.id.circular_progress_bar)).visibility = View.VISIBLE
        }


    }
}
