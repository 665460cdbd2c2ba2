/*
 * Entry point that asks OpenerFactory for an opener that fits the path and opens it; nothing
 * happens when no opener comes back, as with an empty path.
 */
package com.valmeza.android.utils.filemanager.controller

import android.content.Context
import com.valmeza.android.utils.filemanager.open.OpenerFactory

object MWFileController {
    fun openFile(context: Context, path: String, postAction: String) {
        openFile(context, path, "", postAction)
    }

    fun openFile(context: Context, path: String, name: String, postAction: String) {
        val opener = OpenerFactory.getFileOpener(context, path, name, postAction)
        opener?.open()
    }
}
