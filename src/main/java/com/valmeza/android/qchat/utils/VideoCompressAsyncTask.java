/*
 * Compresses a video file off the calling thread and hands the path of the compressed file to a
 * callback. The caller passes the source path and a destination as the two task parameters.
 * doInBackground passes them to SiliCompressor, together with the bitrate fixed at construction.
 * onPostExecute then forwards the returned path, or null when compression threw a
 * URISyntaxException, to AsyncResponse.processFinish.
 */
package com.valmeza.android.qchat.utils;

import com.iceteck.silicompressorr.SiliCompressor;

import android.content.Context;

import com.valmeza.android.utils.threading.AsyncTask;

import java.io.File;
import java.net.URISyntaxException;

public class VideoCompressAsyncTask extends AsyncTask<String, String, String> {

    /**
     * Receives the compressed file's path, or null when compression failed, once the task
     * completes.
     */
    public interface AsyncResponse {
        void processFinish(String output);
    }

    AsyncResponse asyncResponse;
    int bitrate;

    Context mContext;

    public VideoCompressAsyncTask(Context context, int bitrate, AsyncResponse asyncResponse) {
        mContext = context;
        this.asyncResponse = asyncResponse;
        this.bitrate = bitrate;
    }

    @Override
    protected String doInBackground(String... paths) {
        String filePath = null;
        try {

            // paths[0] is the source video and paths[1] the destination, so execute must be given
            // at least two strings or this indexing throws.
            filePath = SiliCompressor.with(mContext).compressVideo(paths[0], paths[1], 0,
                    0, bitrate);
            File file1 = new File(paths[0]);
            float length = (file1.length() / 1024f); // Size in KB
            String value;

            if (length >= 1024)
                value = length / 1024f + " MB";
            else
                value = length + " KB";

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Stays null when compressVideo threw URISyntaxException, and onPostExecute turns that
        // null into a failed result.
        return filePath;
    }


    @Override
    protected void onPostExecute(String compressedFilePath) {
        super.onPostExecute(compressedFilePath);

        // A null result still reaches the callback, and returning here keeps a File from being
        // built from a null path.
        if (compressedFilePath == null) {
            asyncResponse.processFinish(null);
            return;
        }

        File imageFile = new File(compressedFilePath);

        float length = (imageFile.length() / 1024f); // Size in KB
        String value;

        if (length >= 1024)
            value = length / 1024f + " MB";
        else
            value = length + " KB";

        asyncResponse.processFinish(compressedFilePath);
    }

}
