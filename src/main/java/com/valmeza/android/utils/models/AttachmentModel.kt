package com.valmeza.android.utils.models

/**
 * A file picked for upload: fileKey is its path and name its file name.
 */
class AttachmentModel {
    var fileKey: String? = null
    var name: String? = null
}
