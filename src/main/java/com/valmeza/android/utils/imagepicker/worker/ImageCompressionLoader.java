/*
 * Compresses a batch of images on a BaseLoader pool thread. doWork resolves the temporary
 * directory and runs compress on each path in order. It then reports all paths through
 * updateSuccess, or reports the first exception's message through updateFailed. compress
 * downsamples while decoding, hands the bitmap to CompressionHandler for resizing, and writes PNG
 * or JPEG at quality 80 under a name not yet used in the batch.
 */
package com.valmeza.android.utils.imagepicker.worker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.imagepicker.editor.CompressionHandler;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Writes a smaller copy of each image into the temporary directory and returns the new paths in
 * the order given. A file that does not decode as an image keeps its own path.
 */
public class ImageCompressionLoader extends BaseLoader<ArrayList<String>> {

    private final ArrayList<String> paths;

    public ImageCompressionLoader(Context context, ArrayList<String> paths, LoaderCallbacks<ArrayList<String>> callbacks) {
        super(context, callbacks);
        this.paths = paths;
    }

    @Override
    protected void doWork() {
        ArrayList<String> result = new ArrayList<>(paths.size());
        try {
            File dir = new File(FileUtils.INSTANCE.getTemporaryDirectory(context));
            for (String path : paths) {
                // result also serves as the list of paths already produced, so outputs with the
                // same base name get distinct files. An exception on any file abandons the whole
                // batch.
                result.add(compress(path, dir, result));
            }
            updateSuccess(result);
        } catch (Exception e) {
            updateFailed(e.getMessage());
        }
    }

    private String compress(String path, File dir, ArrayList<String> taken) throws Exception {
        // Decodes at a power-of-two sample size first, so a large photo is never loaded whole.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // Zero or negative bounds mean the file did not decode as an image, so its path goes
        // through unchanged.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
            return path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        // Doubles the sample size while the decoded longest side would still reach 2048. For a
        // 6000-pixel side, 6000/2=3000 moves the sample size to 2, then 6000/4=1500 stops, so the
        // image decodes at about 3000.
        while (longest / (options.inSampleSize * 2) >= 2048)
            options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null)
            return path;
        Bitmap resized = CompressionHandler.fromContext().resizeFile(bitmap);

        // PNG keeps its transparency; everything else becomes JPEG.
        String name = new File(path).getName();
        boolean png = "png".equalsIgnoreCase(FileUtils.INSTANCE.getExtension(name));
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = png ? ".png" : ".jpg";
        File out = new File(dir, base + ext);
        // Tries base.ext, then base_1.ext, base_2.ext and so on, checking only against this
        // batch's outputs. A file left in the directory earlier is truncated because the stream
        // opens with append false.
        for (int i = 1; taken.contains(out.getAbsolutePath()); i++)
            out = new File(dir, base + "_" + i + ext);
        FileOutputStream stream = new FileOutputStream(out, false);
        try {
            // Quality 80 applies to JPEG; PNG is lossless and ignores it.
            resized.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, stream);
            stream.flush();
        } finally {
            // Closing in finally releases the file handle even when compress or flush throws.
            stream.close();
        }
        return out.getAbsolutePath();
    }
}
