/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves here.
 * Plain: a type only (the caller passes null).
 */
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
