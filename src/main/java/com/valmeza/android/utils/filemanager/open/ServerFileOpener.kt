/*
 * Opening queues a download through FileDownloadService, passing the path, the name, a fixed
 * "ATTACHMENTS" value and the post-action.
 */
package com.valmeza.android.utils.filemanager.open

import android.content.Context
import com.valmeza.android.utils.filemanager.download.FileDownloadService

class ServerFileOpener(val context: Context, val path: String, val name: String, var postAction: String) : FileOpenHelper {

    override fun open() {
        FileDownloadService.addFileDownload(context, path, name, "ATTACHMENTS", postAction)
    }
}
