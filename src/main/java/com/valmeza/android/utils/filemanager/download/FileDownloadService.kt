/*
 * A caller queues a request with addFileDownload, which packs the URL, name, folder, post-action
 * and notification id into extras and starts the service. onStartCommand unpacks them and hands
 * the work to a single background thread, so requests run one after another in arrival order. Each
 * run copies the response body to disk, updates one notification through NotificationUtility,
 * writes the row through UtilsDataFactory's DAO and posts LocalFileOpener to the main thread.
 * mainHandler is the only route back to the main thread, for both the opener and stopping the
 * service.
 */
package com.valmeza.android.utils.filemanager.download

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.valmeza.android.utils.R
import com.valmeza.android.utils.database.UtilsDataFactory
import com.valmeza.android.utils.filemanager.open.LocalFileOpener
import com.valmeza.android.utils.filemanager.utils.FileUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.network.RSPNetworkAdapter
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Downloads files from the server one at a time into the app's files, with a progress
 * notification. A finished file is recorded as a DownloadModel with status 1 (so OpenerFactory
 * reuses it) and then opened.
 */
class FileDownloadService : Service() {

    /**
     * One thread means a second request waits until the first finishes, and the files never race
     * for the same notification.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without an intent there is no request, so this start id is released at once.
        if (intent == null) {
            stopSelfResult(startId)
            return START_NOT_STICKY
        }
        val url = intent.getStringExtra(EXTRA_URL) ?: ""
        val name = intent.getStringExtra(EXTRA_NAME) ?: ""
        val folder = intent.getStringExtra(EXTRA_FOLDER) ?: FileUtils.getAttachmentDirectory(this)
        val postAction = intent.getStringExtra(EXTRA_POST_ACTION) ?: ""
        // Requests that keep the default share id 111, so their notifications replace one another.
        val notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, DEFAULT_NOTIFICATION_ID)
        executor.execute {
            download(url, name, folder, postAction, notificationId)
            // Stops only once the latest request is done.
            mainHandler.post { stopSelfResult(startId) }
        }
        // If the process is killed, the system does not restart the service, and queued requests
        // are lost.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // shutdown refuses new tasks but lets tasks already queued run.
        executor.shutdown()
        super.onDestroy()
    }

    private fun download(url: String, name: String, folder: String, postAction: String, notificationId: Int) {
        // A blank name falls back to the URL's last path segment, so a path ending in
        // /files/report.pdf saves report.pdf; a URL with no path saves "download".
        val fileName = if (TextUtils.isEmpty(name)) Uri.parse(url).lastPathSegment ?: "download" else name
        val manager = NotificationUtility.getManager(this)
        // The channel id is the one set by createChannels, else the default. The bar stays
        // indeterminate until a known length gives a percentage.
        val builder = NotificationCompat.Builder(this, NotificationUtility.getInstance(this).channelId)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(fileName)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setProgress(0, 0, true)
        manager?.notify(notificationId, builder.build())

        File(folder).mkdirs()
        // An existing file with the same name is overwritten, because the stream opens with append
        // false.
        val file = File(folder, fileName)
        try {
            val client = RSPNetworkAdapter.getNetworkClient(applicationContext, null)
            val response = client.newCall(Request.Builder().url(url).build()).execute()
            try {
                // A non-2xx answer becomes an exception, so it takes the same path as a network
                // error.
                if (!response.isSuccessful) throw IOException("HTTP " + response.code())
                val body = response.body() ?: throw IOException("No body")
                // contentLength is -1 when the server sends no length; the total > 0 check then
                // keeps the bar indeterminate and avoids dividing by zero.
                val total = body.contentLength()
                body.byteStream().use { input ->
                    FileOutputStream(file, false).use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        // Starting at -1 makes the first chunk post an update. After that, an
                        // update is posted only when the whole percent changes, so there are at
                        // most 101. For example, with a total of 2,000,000, 24,576 bytes gives
                        // 2,457,600 / 2,000,000 = 1.
                        var lastPercent = -1
                        var count = input.read(buffer)
                        while (count != -1) {
                            output.write(buffer, 0, count)
                            done += count
                            if (total > 0) {
                                // done is a Long, so done * 100 cannot overflow on large files.
                                val percent = (done * 100 / total).toInt()
                                if (percent != lastPercent) {
                                    lastPercent = percent
                                    manager?.notify(notificationId, builder.setProgress(100, percent, false).build())
                                }
                            }
                            count = input.read(buffer)
                        }
                    }
                }
            } finally {
                // Closing in finally releases the connection even when the copy throws.
                response.close()
            }

            // Reaching this point means the whole body was written.
            val model = DownloadModel()
            model.url = url
            model.filepath = file.absolutePath
            model.postAction = postAction
            model.status = 1
            // A null factory or DAO throws here, and that also ends in the catch, which deletes
            // the finished file.
            UtilsDataFactory.getInstance(applicationContext)!!.downloadModelDao!!.insert(model)
            manager?.cancel(notificationId)
            // The opener is posted to the main thread because it runs from this worker.
            mainHandler.post { LocalFileOpener(applicationContext, model).open() }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
            // Removes a partial or empty file, so a later open does not find a broken copy.
            file.delete()
            // The same builder is reused, so the title stays. Turning off ongoing lets the user
            // dismiss the error.
            manager?.notify(notificationId, builder.setOngoing(false)
                .setProgress(0, 0, false)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentText(getString(R.string.DOWNLOAD_FAILED))
                .build())
        }
    }

    companion object {
        private const val TAG = "FileDownloadService"
        private const val EXTRA_URL = "URL"
        private const val EXTRA_NAME = "NAME"
        private const val EXTRA_FOLDER = "FOLDER"
        private const val EXTRA_POST_ACTION = "POST_ACTION"
        private const val EXTRA_NOTIFICATION_ID = "NOTIFICATION_ID"
        private const val DEFAULT_NOTIFICATION_ID = 111

        /**
         * Queues a download into the category's folder: the attachments directory for
         * "ATTACHMENTS", else a folder of that name inside it.
         */
        @JvmStatic
        fun addFileDownload(context: Context, url: String, name: String, category: String, postAction: String) {
            // The category must equal "ATTACHMENTS" exactly; any other value names a subfolder.
            val folder = if ("ATTACHMENTS" == category) FileUtils.getAttachmentDirectory(context)
            else FileUtils.getFolderSpecificAttachmentDirectory(context, category)
            addFileDownload(context, url, name, category, folder, postAction, DEFAULT_NOTIFICATION_ID)
        }

        /**
         * Queues a download into destFolder, shown under notificationId while it runs.
         */
        @JvmStatic
        fun addFileDownload(context: Context, url: String, name: String, category: String, destFolder: String,
                            postAction: String, notificationId: Int) {
            val intent = Intent(context, FileDownloadService::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_NAME, name)
            intent.putExtra(EXTRA_FOLDER, destFolder)
            intent.putExtra(EXTRA_POST_ACTION, postAction)
            intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId)
            context.startService(intent)
        }
    }
}
