/*
 * Stand-in for SiliCompressor (com.iceteck.silicompressorr), the video compressor, which no
 * registry serves here. Plain: it does no transcoding. compressVideo copies the source file,
 * under its own name, into the destination directory and returns the copy's path, as the
 * compressor returns the path of its output; width, height and bitrate are ignored.
 */
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SiliCompressor {

    private SiliCompressor() {
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    public String compressVideo(String videoFilePath, String destinationDir, int outWidth, int outHeight, int bitrate) throws URISyntaxException {
        File source = new File(videoFilePath);
        File destination = new File(destinationDir, source.getName());
        try {
            destination.getParentFile().mkdirs();
            Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return destination.getAbsolutePath();
    }
}
