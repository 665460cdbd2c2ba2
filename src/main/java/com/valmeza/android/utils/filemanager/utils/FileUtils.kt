package com.valmeza.android.utils.filemanager.utils

import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import com.valmeza.android.utils.filemanager.controller.MWFileController
import com.valmeza.android.utils.logging.RflxLoggerUtil

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import kotlin.math.pow

/**
 * All paths are rooted at filesDir/PULSE, with attachments, Camera and tmp beneath it.
 */
object FileUtils {

    private val TAG = "FileUtils"
    /**
     * @param directoryPath The directory path of the file.
     * @param fileExtension ExtensionType of the file.
     * @return The new media file, named after the current time.
     */
    private fun createMediaFile(directoryPath: String, fileExtension: String): File {
        // Only the File object is returned; the file itself is not created. The name is a 14-digit
        // timestamp to the second, so two calls within one second return the same file. A failure
        // to create the directory is only logged.
        val fileDirectory = File(directoryPath)
        if (!fileDirectory.exists() && !fileDirectory.mkdirs()) {
            RflxLoggerUtil.d("createMediaFile", "Error while creating file")
        }
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        var subFolderName = timeStamp
        // Falls back to epoch millis when the default locale formats the timestamp with characters
        // outside the allowed set, for example digits of another script.
        if(!Pattern.matches("[a-zA-Z_0-9\\.\\-\\(\\)\\%]+",timeStamp)){
            subFolderName = System.currentTimeMillis().toString()
        }
        return File(fileDirectory, subFolderName + "." + fileExtension)
    }

    /**
     * @param bytes The byte count.
     * @param si    Whether to use SI units (1000) instead of binary units (1024).
     * @return The byte count scaled to its largest unit.
     */
    private fun fileByteCount(bytes: Long, si: Boolean): Double {
        // Example: 1536 with si false gives exp 1 and returns 1.5. Values below one unit are
        // returned unchanged.
        val unit = if (si) 1000 else 1024
        val doubleBytes = bytes.toDouble()
        if (bytes < unit) return doubleBytes
        return doubleBytes / unit.toDouble().pow((Math.log(doubleBytes) / Math.log(unit.toDouble())).toInt())
    }

    /**
     * @param inputFile Source file.
     * @param outputDir    Destination directory path.
     * @param fileName Destination file Name
     * @return File Object.
     */
    fun copyFile(inputFile: File, outputDir: File, fileName: String): File {
        // Errors are logged, not thrown, and outFile is returned either way, so its existence does
        // not prove that the copy succeeded. An existing outFile is overwritten.
        val outFile = File(outputDir, fileName)

        var input: InputStream? = null
        var output: OutputStream? = null

        try {
            if (!outputDir.exists() && !outputDir.mkdirs()) {
                RflxLoggerUtil.d("createMediaFile", "Error while creating file")
            }

            input = FileInputStream(inputFile)
            output = FileOutputStream(outFile)

            val buffer = ByteArray(1024)
            var length = input.read(buffer)

            while (length != -1) {
                output.write(buffer, 0, length)
                length = input.read(buffer)
            }
        } catch (ex: Exception) {
            RflxLoggerUtil.e(TAG, ex.message!!)
        } finally {
            input?.close()
            output?.flush()
            output?.close()
        }
        return outFile
    }

    /**
     * @param context the context
     * @return create the camera photo file
     */
    fun createCameraFile(context: Context): File {
        return createMediaFile(getCameraDirectory(context), "jpg")
    }

    /**
     * @param context the context
     * @return create the camera video file
     */
    fun createCameraVideoFile(context: Context): File {
        return createMediaFile(getCameraDirectory(context), "mov")
    }

    /**
     * Deletes all of the files under the directory, recursively.
     * The directories themselves are kept.
     *
     * @param file Directory to be cleared.
     */
    fun deleteDirectory(file: File) {
        // Only non-directories reach secureDelete. Directories are walked but kept, and a path
        // that does not exist goes to secureDelete, which returns false.
        if (file.isDirectory) {
            val children = file.list()
            if (children != null && children.size == 0)
                return
            // recursively delete contents
            children?.forEach {
                deleteDirectory(File(file, it))
            }
        } else {
            secureDelete(file)
        }
    }

    /**
     * @param context the context.
     * @return The path of the attachments directory.
     */
    fun getAttachmentDirectory(context: Context): String {
        if (!File(getStorageDirectory(context) + "/attachments").exists())
            File(getStorageDirectory(context) + "/attachments").mkdirs()

        return getStorageDirectory(context) + "/attachments"
    }

    /**
     * @param context the context.
     * @return The path of the Camera directory.
     */
    fun getCameraDirectory(context: Context): String {
        // Ends with a slash and is not created here; createMediaFile creates it when it is first
        // used.
        return getStorageDirectory(context) + "/Camera/"
    }

    /**
     * @param url Source file path.
     * @return The extension type of the url file.
     */
    fun getExtension(url: String): String {
        // Only the last path segment is examined. No dot, or a leading dot as in ".nomedia", gives
        // "". For example, "a/b.tar.gz" gives "gz".
        var str = url
        var lastIndexOfSlash = str.lastIndexOf('/')
        if(lastIndexOfSlash>=0){
            str = str.substring(lastIndexOfSlash+1)
        }
        val lastIndexOfDot = str.lastIndexOf('.')
        return if (lastIndexOfDot > 0) {
            str.substring(lastIndexOfDot+1)
        } else ""
    }

    /**
     * @param context the context.
     * @param folderPath the folder path.
     * @return The path of the folder inside the attachments directory.
     */
    fun getFolderSpecificAttachmentDirectory(context: Context, folderPath:String):String{
        if (!File(getStorageDirectory(context) + "/attachments/" + folderPath).exists())
            File(getStorageDirectory(context) + "/attachments/" + folderPath).mkdirs()
        return getStorageDirectory(context) + "/attachments/" + folderPath
    }

    /**
     * @return The Extension names of Image Files.
     */
    fun getImageFileExtension(): String {
        return "png,jpg,jpeg,bmp"
    }

    /**
     * @param context a context .
     * @return The path of the PULSE directory inside the app files directory.
     */
    fun getStorageDirectory(context: Context):String{
        val filesDir = context.filesDir
        var dirPath =filesDir.absolutePath + "/PULSE"
        var isFileExists = File(dirPath)

        if (!isFileExists.exists()) {
            if (!isFileExists.mkdirs())
                RflxLoggerUtil.d("getStorageDirectory", "Error while ")
        }
        return dirPath
    }

    /**
     * @return The path of the temporary directory.
     */
    fun getTemporaryDirectory(context:Context):String{
        if (!File(getStorageDirectory(context) + "/tmp/").exists())
            File(getStorageDirectory(context) + "/tmp/").mkdirs()

        return getStorageDirectory(context) + "/tmp"
    }

    /**
     * @param fileUrl File Url String
     * @return True or False.
     */
    fun isFileImage(fileUrl:String) : Boolean{
        // Case-insensitive. This list must match getImageFileExtension.
        val ext = getExtension(fileUrl)
        return ext.equals(
            "png",
            true
        ) || ext.equals(
            "jpg",
            true
        ) || ext.equals(
            "jpeg",
            true
        ) || ext.equals(
            "bmp",
            true
        )
    }

    /**
     * @param url File Url String
     * @return True or False.
     */
    fun isVideoFile(url: String): Boolean{
        // Matches anywhere in the string, not only at the end, so "a.mp4.txt" returns true.
        val tempUrl = url.toLowerCase()

        return tempUrl.contains(".mp4") || tempUrl.contains(".avi") || tempUrl.contains(".mpeg") ||
                tempUrl.contains(".mov") || tempUrl.contains(".mkv") || tempUrl.contains(".flv") ||
                tempUrl.contains(".wmv") || tempUrl.contains(".3gp") || tempUrl.contains(".webm") ||
                tempUrl.contains(".vob") || tempUrl.contains(".m4v") || tempUrl.contains(".mpg") ||
                tempUrl.contains(".mts")
    }

    /**
     * @param filePath Source file path
     * @param fileName Source file Name
     **/
    fun openLocalStoredFile(filePath:String, fileName:String, context:Context) {

        MWFileController.openFile(context, filePath,fileName, "")
    }

    /**
     * @param bytes The byte count.
     * @param si    Whether to use SI units (1000) instead of binary units (1024).
     * @return The readable byte size.
     */
    fun readableByteCount(bytes: Long, si: Boolean): String {
        val unit = if (si) 1000 else 1024
        if (bytes < unit) return "$bytes B"
        // Example: 1536 with si false gives exp 1, prefix "Ki" and "1.5 KiB". A Long never gives
        // an exp above 6, so the six-letter prefix strings are enough. The format uses the default
        // locale's decimal separator.
        val exp = (Math.log(bytes.toDouble()) / Math.log(unit.toDouble())).toInt()
        val pre = (if (si) "kMGTPE" else "KMGTPE")[exp - 1] + if (si) "" else "i"
        return String.format("%.1f %sB", fileByteCount(bytes, si), pre)
    }

    /**
     * Deletes a file, or a directory if it is empty.
     *
     * @param file the file to delete
     * @return whether a regular file was deleted
     */
    @Throws(IOException::class)
    fun secureDelete(file: File): Boolean {
        // True only when a regular file was deleted. An empty directory is deleted but still gives
        // false. All exceptions are logged and give false, so the declared IOException never
        // propagates.
        return try {
            if(file.exists() && !file.isDirectory)
                file.delete()
            else {
                if(file.isDirectory){
                    val children = file.list()
                    if(children.size==0)
                        file.delete()
                }
                false
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
            false
        }
    }

    /**
     * @param context context
     * @param file File URI.
     * @return Uri, file URI.
     */
    fun toExternalUri(context: Context, file: File): Uri{
        // The authority is the package name, so a FileProvider with that authority must cover this
        // file; otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.packageName,file)
    }

    /**
     * @param file File URI.
     * @return Uri, file URI.
     */
    fun toUri(file: File): Uri{
        return Uri.fromFile(file)
    }
}
