package com.valmeza.android.utils.imagepicker.editor;

import android.graphics.Bitmap;

/**
 * Scales images down before they are shown or sent. One shared instance.
 */
public class CompressionHandler {

    /**
     * Longest side, in pixels, of a resized image.
     */
    private static final int MAX_DIMENSION = 1024;

    private static CompressionHandler instance;

    private CompressionHandler() {
    }

    public static synchronized CompressionHandler fromContext() {
        if (instance == null)
            instance = new CompressionHandler();
        return instance;
    }

    /**
     * Returns the bitmap scaled so that its longest side is at most MAX_DIMENSION, keeping the
     * aspect ratio. A bitmap that already fits is returned as it is. For example 4000x3000 gives
     * 1024x768.
     */
    public Bitmap resizeFile(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest <= MAX_DIMENSION)
            return bitmap;
        float scale = (float) MAX_DIMENSION / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}
