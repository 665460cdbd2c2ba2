/*
 * Opens a file on the device in another app. When the download model carries a post-action, the
 * model is handed to OpenAttachmentsHolderActivity. Otherwise an ACTION_VIEW intent is built, with
 * its MIME type taken from the file extension, and a chooser is shown only if some activity can
 * handle it; if none can, a toast appears after a delay. A missing or unreadable file is silently
 * ignored.
 */
package com.valmeza.android.utils.filemanager.open

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.valmeza.android.utils.R
import com.valmeza.android.utils.activities.OpenAttachmentsHolderActivity
import com.valmeza.android.utils.filemanager.download.DownloadModel
import com.valmeza.android.utils.filemanager.utils.FileUtils
import java.io.File
import java.util.Locale

class LocalFileOpener(var context: Context, var path: String) : FileOpenHelper {
    var model: DownloadModel? = null

    constructor(context: Context, model: DownloadModel) : this(context, model.filepath) {
        this.model = model
    }

    /**
     * Asks the package manager for default-category activities that resolve the intent; an empty
     * list means no installed app can view the file.
     */
    private fun isApplicationAvailable(intent: Intent): Boolean {
        val manager = context.packageManager
        val infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return infos.size > 0
    }

    override fun open() {
        val file = File(path)
        if (file.exists() && file.canRead()) {
            var chooser: Intent? = null
            if (model != null && !TextUtils.isEmpty(model!!.postAction)) {
                chooser = OpenAttachmentsHolderActivity.getStartIntent(context, model)
            } else {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                val fileUri = FileUtils.toExternalUri(context, file)
                val url = fileUri.toString()
                // Spaces are stripped before the extension lookup; an unknown extension gives a
                // null MIME type.
                val extension = MimeTypeMap.getFileExtensionFromUrl(url.lowercase(Locale.getDefault()).replace(" ", ""))
                intent.setDataAndType(fileUri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.getDefault())))
                if (isApplicationAvailable(intent)) {
                    chooser = Intent.createChooser(intent, context.getString(R.string.COMPLETE_ACTION_USING))
                    chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                } else {
                    // Handler() with no Looper argument binds to the calling thread's looper, so
                    // open() must run on a looper thread such as the main thread.
                    Handler().postDelayed({
                        Toast.makeText(context,
                                R.string.NO_SUPP_APP_MSG, Toast.LENGTH_SHORT).show()
                    },
                            800)
                    return
                }
            }
            context.startActivity(chooser)
        }
    }
}
