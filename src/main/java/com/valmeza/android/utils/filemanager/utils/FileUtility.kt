package com.valmeza.android.utils.filemanager.utils

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import android.widget.Toast

import com.valmeza.android.utils.R

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URISyntaxException
import java.util.ArrayList

/**
 * Maps picker and provider Uris to local file paths, copying the content into the cache
 * "documents" directory when the provider gives no usable path.
 */
object FileUtility {

    @JvmOverloads
    fun getValidFilePath(context:Context, result:Intent?, maxSize:Long, fileUnit:String="MB"):String{
        try {
            if (result == null) {
                return "";
            }
            val p = result.data
            var path:String?=null
            if(p!=null){
                path = getFilePath(context, p);
            }
            // A null path makes File() throw, and the catch turns that into "".
            val file=File(path)
            if (file.exists()) {
                // An empty file is rejected. Otherwise the file must be strictly smaller than
                // maxSize bytes, and a maxSize of 0 or less means no limit. For an oversized file
                // the toast converts maxSize from bytes: 5242880 with "MB" shows "5.00MB", and any
                // other unit divides by 1024.
                if (file.length() <= 0L) {
                    return "";
                } else if (maxSize <= 0 || file.length() < maxSize) {
                    return path!!
                } else {
                    // Tell the user the maximum allowed attachment size
                    Toast.makeText(context,context.getString(R.string.ATTACH_MAXSIZE_VALIDATE)+
                            String.format("%.2f", (maxSize.toDouble()/if(fileUnit.equals("MB", true)) (1024 * 1024).toDouble() else (1024).toDouble()))+fileUnit,Toast.LENGTH_SHORT).show();
                }
            }
        }catch (e:Exception){
            return "";
        }
        // Reached when the file is missing or too large.
        return "";
    }

    /**
     * Copies the content behind a Uri into a file.
     *
     * @param context       The context.
     * @param uri           The source Uri.
     * @param sourcePath    Path of the destination file
     */
    private fun saveFileFromUri(context: Context, uri: Uri, sourcePath:String) {
        // Any existing destination is overwritten (append is false). IOExceptions are printed and
        // not rethrown, so the destination may hold only the bytes written so far.
        var inputStream: InputStream?=null
        var bos:BufferedOutputStream?=null
        val BUFFER_SIZE = 1024

        try {
            inputStream = context.getContentResolver().openInputStream(uri)
            bos = BufferedOutputStream(FileOutputStream(sourcePath, false))
            val buf = ByteArray(BUFFER_SIZE)
            // A null stream counts as end of input, so an empty destination file is still written.
            var count = inputStream?.read(buf) ?: -1
            while (count != -1) {
                bos.write(buf, 0, count)
                count = inputStream?.read(buf) ?: -1
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
                bos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Returns the file with the given name in the folder, creating it if needed.
     *
     * @param fileName       The File Name.
     * @param folderFile        The Folder File.
     */
    fun generateFileName(fileName: String?, folderFile: File?): File? {
        // Returns null when fileName is null, when the name resolves outside folderFile (such as
        // "../x"), or when the file cannot be created. An existing file is returned as is, so a
        // later copy overwrites it.
        var file: File? = null
        if (fileName != null) {
            file = File(folderFile, fileName)
            if (folderFile != null && !isInsideFolder(folderFile, file))
                return null
            if (file.exists())
                return file
            try {
                if (!file.createNewFile())
                    return null
            } catch (e: IOException) {
                return null
            }

        }
        return file
    }

    private fun isInsideFolder(folder: File, file: File): Boolean {
        return try {
            // The separator is appended so that a sibling such as "documents2/a" is not treated as
            // inside "documents". Canonical paths resolve ".." and symlinks before the comparison.
            file.canonicalPath.startsWith(folder.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    fun getDataColumn(
        context: Context, uri: Uri?, selection: String?,
        selectionArgs: Array<String>?
    ): String? {

        // Returns null for a null uri or an empty result. getColumnIndexOrThrow throws
        // IllegalArgumentException when the provider has no _data column. The cursor is closed on
        // every path.
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)

        try {
            if (uri != null)
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * @param context The context.
     * @return The "documents" directory in the app cache, created if missing.
     */
    fun getDocumentCacheDir(context: Context): File {
        val dir = File(context.getCacheDir(), "documents")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * @param context The context.
     * @return The name of the file behind the uri.
     */
    fun getFileName(context: Context, uri: Uri): String? {
        // With no MIME type, the name comes from the resolved path or else from the text after the
        // last '/'. Otherwise it is the DISPLAY_NAME of the first row.
        val mimeType = context.getContentResolver().getType(uri)
        var filename: String?

        if (mimeType == null) {
            val path = getFilePath(context, uri)
            if (path == null) {
                filename = getName(uri.toString())
            } else {
                val file = File(path)
                filename = file.name
            }
        } else {
            val returnCursor = context.getContentResolver().query(uri, null, null, null, null)
            if (returnCursor != null){
                val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                returnCursor!!.moveToFirst()
                filename = returnCursor.getString(nameIndex)
                returnCursor.close()
            }else {
                filename = null
            }
        }

        return filename
    }

    /**
     * Get a file path from a Uri. This will get the the path for Storage Access
     * Framework Documents, as well as the _data field for the MediaStore and
     * other file-based ContentProviders.<br></br>
     * <br></br>
     * Callers should check whether the path is local before assuming it
     * represents a local file.
     *
     * @param context The context.
     * @param uri     The Uri to query.
     */
    @SuppressLint("NewApi")
    @Throws(URISyntaxException::class)
    fun getFilePath(context: Context, uri: Uri): String? {

        // File Uris return their path. Content Uris are queried for _data. Anything else gives
        // null.
        var selection: String? = null
        var selectionArgs: Array<String>? = null
        var uri = uri
        // Uri is different in versions after KITKAT (Android 4.4), we need to
        // deal with different Uris.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                val filename = getFileName(context, uri)
                val cacheDir = FileUtility.getDocumentCacheDir(context)
                // Every copy goes into the same cache directory, so two documents with the same
                // display name share one path.
                val file = FileUtility.generateFileName(filename, cacheDir)
                var destinationPath: String? = null
                if (file != null) {
                    destinationPath = file.absolutePath
                    saveFileFromUri(context, uri, destinationPath)
                }
                return destinationPath
            } else if (isDownloadsDocument(uri)) {
                var id = DocumentsContract.getDocumentId(uri)
                // An id such as "msf:42" becomes "42" so that it parses as a long.
                if (id.startsWith("msf:")) {
                    id = id.substring(4)
                }
                val contentUriPrefixesToTry = arrayOf("content://downloads/public_downloads", "content://downloads/my_downloads")
                for (contentUriPrefix in contentUriPrefixesToTry) {
                    // A non-numeric id makes Long.valueOf throw; that is ignored and the next
                    // prefix is tried. If no prefix yields _data, the document is copied into the
                    // cache instead.
                    try {
                        val contentUri =
                            ContentUris.withAppendedId(Uri.parse(contentUriPrefix), java.lang.Long.valueOf(id))
                        val path = getDataColumn(context, contentUri, null, null) ?: continue
                        return path
                    } catch (e: Exception) {
                    }

                }
                val filename = getFileName(context, uri)
                val cacheDir = FileUtility.getDocumentCacheDir(context)
                val file = FileUtility.generateFileName(filename, cacheDir)
                var destinationPath: String? = null
                if (file != null) {
                    destinationPath = file.absolutePath
                    saveFileFromUri(context, uri, destinationPath)
                }

                return destinationPath
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // A media document id has the form "type:id", so "image:31" becomes a query on
                // Images for _id 31.
                val split = docId.split(":".toRegex()).toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null

                when (type) {
                    "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    "document" -> {
                        val filename = getFileName(context, uri)
                        val cacheDir = FileUtility.getDocumentCacheDir(context)
                        val file = FileUtility.generateFileName(filename, cacheDir)
                        var destinationPath: String? = null
                        if (file != null) {
                            destinationPath = file.absolutePath
                            saveFileFromUri(context, uri, destinationPath)
                        }
                        return destinationPath
                    }
                    else -> contentUri = MediaStore.getMediaScannerUri()
                }
                selection = "_id=?"
                selectionArgs = arrayOf(split[1])
                // Non-null here, because every other branch either assigns contentUri or returns.
                uri = contentUri!!
            }
        }
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            var retCursor:Cursor?=null;
            // Every exception here, including a missing _data column, is swallowed and results in
            // null.
            try {
                retCursor = context.contentResolver.query(
                    uri!!, arrayOf(),
                    selection, selectionArgs,
                    null
                )
                val column_index = retCursor?.getColumnIndexOrThrow("_data")
                if (retCursor?.moveToFirst()!!) {
                    return if(column_index!=null) retCursor?.getString(column_index) else null;
                }
            } catch (e: Exception) {
            } finally {
                retCursor?.close()
            }
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }

        return null
    }

    /**
     * Get the MIME type for a file extension.
     *
     * @param extension       The extension.
     */
    fun getMimeType(extension: String): String {
        // An unknown extension gives the string "null", not a Kotlin null, because toString() is
        // called on the nullable result.
        return MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(extension).toString();
    }

    /**
     * Keeps the order of the list. Unknown extensions add "null" entries.
     */
    fun getMimeTypesArray(allowedExtensionList: ArrayList<String>): Array<String> {
        var tempMimeTypeArray = emptyArray<String>()
        if (allowedExtensionList.isNotEmpty()) {
            for (item in allowedExtensionList) {
                tempMimeTypeArray = tempMimeTypeArray.plus(getMimeType(item))
            }
        }
        return tempMimeTypeArray
    }

    /**
     * Get the part of a Uri string after the last '/'.
     *
     * @param uriString The Uri string.
     */
    fun getName(uriString: String?): String? {
        if (uriString == null) {
            return null
        }
        // With no '/' the index is -1, so the whole string is returned. A trailing '/' gives "".
        val index = uriString.lastIndexOf('/')
        return uriString.substring(index + 1)
    }

    /**
     * @param uri The Uri to query.
     * @return Whether the Uri authority is Downloads.
     */
    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to query.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to query.
     * @return Whether the Uri authority is Google Photos.
     */
    fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    /**
     * @param uri The Uri to query.
     * @return Whether the Uri authority is MediaProvider.
     */
    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }
}
