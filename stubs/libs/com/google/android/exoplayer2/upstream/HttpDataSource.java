/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves here.
 * Plain: only the Factory type and the call the caller makes on it.
 */
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource {

    interface Factory {

        void setDefaultRequestProperty(String name, String value);
    }
}
