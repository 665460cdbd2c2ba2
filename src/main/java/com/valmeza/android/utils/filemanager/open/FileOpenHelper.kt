package com.valmeza.android.utils.filemanager.open

/**
 * Opens a file, either from local storage or after fetching it from the server.
 */
interface FileOpenHelper {
    fun open()
}
