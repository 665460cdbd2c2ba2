/*
 * Opens the system document picker, limited to the MIME types of the extensions the caller passes
 * in, once read-storage permission is held. It returns the picker's result as this activity's own
 * result. On API 23 and up, onCreate either opens the picker at once or waits for
 * onRequestPermissionsResult. The picker is opened only from that branch or from the permission
 * result.
 */
package com.valmeza.android.utils.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import com.valmeza.android.utils.R
import com.valmeza.android.utils.android.AndroidUtils
import com.valmeza.android.utils.base.RflxAppCompactActivity
import com.valmeza.android.utils.filemanager.utils.FileUtility

class CheckStoragePermissionActivity : RflxAppCompactActivity() {

    var allowExtensionList = ArrayList<String>()



    /**
     * The context must be an Activity, or the cast throws.
     */
    fun finishActivity(context: Context, resultCode: Int, intent: Intent) {
        val activity = context as Activity
        activity.setResult(resultCode, intent)
        activity.finish()
    }
    fun initializeData(allowExtensionList: ArrayList<String>) {
        var intent: Intent? = null
        intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.setType("*/*")
        val mimeTypes = FileUtility.getMimeTypesArray(allowExtensionList)
        if (mimeTypes.size > 0) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
        // onActivityResult does not check this request code, so any result that comes back ends
        // this screen.
        startActivityForResult(intent, 1012)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On OK, the picker's intent holding the chosen document is passed back unchanged. Any
        // other result, such as a cancel, is forwarded with whatever data arrived and also closes
        // the screen.
        if (Activity.RESULT_OK == resultCode) {
            finishActivity(this, resultCode, data!!)
        } else {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The caller must supply an allowExtensionList string list; without it, the cast of null
        // to a non-null list throws.
        allowExtensionList = getIntent().getStringArrayListExtra("allowExtensionList") as ArrayList<String>
        if (Build.VERSION.SDK_INT >= 23) {
            // A true return opens the picker at once. Otherwise a toast is shown and the picker
            // waits for the permission result.
            if (AndroidUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                initializeData(allowExtensionList)
            } else {
                Toast.makeText(this, getString(R.string.STORAGE_ERROR), Toast.LENGTH_SHORT).show()
            }


        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // Only the storage request's result opens the picker or closes the screen.
        if (requestCode == AndroidUtils.READ_WRITE_STORAGE) {
            // An empty result array, which the platform delivers when the request is interrupted,
            // is treated as a denial and closes the screen.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.STORAGE_ERROR), Toast.LENGTH_SHORT).show()
                finish()
            } else {
                initializeData(allowExtensionList)
            }
        }
    }
}
