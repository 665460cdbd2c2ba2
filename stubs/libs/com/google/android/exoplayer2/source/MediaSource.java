/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves here.
 * Plain: a marker type for what the player is prepared with.
 */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
