/*
 * Chooses how a path is opened. Non-http paths open locally. An http path reuses the stored
 * download only when one exists, has access, has status 1 and has the same post-action; otherwise
 * a server download starts. An empty path yields null.
 */
package com.valmeza.android.utils.filemanager.open

import android.content.Context
import android.text.TextUtils
import com.valmeza.android.utils.database.UtilsDataFactory

object OpenerFactory {
    fun getFileOpener(context: Context, path: String, name: String, postAction: String): FileOpenHelper? {
        var fileOpener: FileOpenHelper? = null
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("http")) {
                val downloadModel = UtilsDataFactory.getInstance(context)!!.downloadModelDao!!.getModel(path)
                fileOpener = if (downloadModel != null && downloadModel.hasAccess() && 1 == downloadModel.status) {
                    if (postAction == downloadModel.postAction) {
                        LocalFileOpener(context, downloadModel)
                    } else {
                        // A stored download whose post-action differs is deleted, so that the new
                        // download replaces it.
                        UtilsDataFactory.getInstance(context)!!.downloadModelDao!!.delete(downloadModel)
                        ServerFileOpener(context, path, name, postAction)
                    }
                } else {
                    ServerFileOpener(context, path, name, postAction)
                }
            } else {
                fileOpener = LocalFileOpener(context, path)
            }
        }
        return fileOpener
    }
}
