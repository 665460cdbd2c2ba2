/*
 * Plays one video with ExoPlayer and starts it as soon as enough is buffered. onCreate reads a
 * VIDEO_URI or VIDEO_URL extra, and initPlayer picks a setup. A Uri gets a default player and data
 * sources, while a URL string gets a player with custom buffer limits that streams over HTTP
 * through buildMediaSource. The player is kept in simpleExoPlayer and released in onDestroy.
 */
package com.valmeza.android.utils.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.valmeza.android.utils.R;

public class VideoPlayerActivity extends Activity {

    public static final String DEFAULT_VIDEO_URL = "https://androidwave.com/media/androidwave-video-exo-player.mp4";
    /**
     * Used only when no VIDEO_URI extra was passed.
     */
    String videoUrl = "";
    private Uri videoURI = null;
    com.google.android.exoplayer2.source.MediaSource mediaSource;
    com.google.android.exoplayer2.SimpleExoPlayer simpleExoPlayer;
    private PlayerView playerView;

    /**
     * Buffer thresholds in milliseconds, passed to DefaultLoadControl for URL playback only.
     */
    public static final int MIN_BUFFER_DURATION = 3000;
    public static final int MAX_BUFFER_DURATION = 5000;
    public static final int MIN_PLAYBACK_START_BUFFER = 1500;
    public static final int MIN_PLAYBACK_RESUME_BUFFER = 5000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        Bundle extras = getIntent().getExtras();
        playerView = findViewById(R.id.exo_player);
        if (extras != null) {
            if (extras.containsKey("VIDEO_URI")) {
                // If both extras are present the Uri wins, since initPlayer checks videoURI first.
                this.videoURI = (Uri) extras.get("VIDEO_URI");
            }
            if (extras.containsKey("VIDEO_URL")) {
                this.videoUrl = extras.getString("VIDEO_URL");
            }
        }
        initPlayer();
    }

    private void initPlayer() {
        if(this.videoURI != null) {
            // Uri playback uses the default track selector and load control, so the buffer
            // constants above do not apply here.
            simpleExoPlayer = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(this, new com.google.android.exoplayer2.trackselection.DefaultTrackSelector());
            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(this, Util.getUserAgent(this, "SimpleExoPlayer"));

            mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(this.videoURI);
            playerView.setPlayer(simpleExoPlayer);
            simpleExoPlayer.prepare(mediaSource);
            simpleExoPlayer.setPlayWhenReady(true);
        }else {
            // Guards against building a second player if initPlayer runs while one already exists.
            if (simpleExoPlayer == null) {
                /*
                 * Select track
                 */
                com.google.android.exoplayer2.upstream.DefaultAllocator allocator = new com.google.android.exoplayer2.upstream.DefaultAllocator(true, 16);

                com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
                AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                        new AdaptiveTrackSelection.Factory(bandwidthMeter);
                com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector =
                        new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(videoTrackSelectionFactory);
                // Arguments are the min buffer, the max buffer, the buffer needed to start, and
                // the buffer needed to resume after a rebuffer. They are followed by -1, which
                // lets the target byte size be derived from the selected tracks, and true, which
                // favours the time limits over the size limit. The resume value is Math.min(5000,
                // 3000) = 3000 ms, so playback resumes after 3 s of data rather than 5 s.
                DefaultLoadControl loadControl = new DefaultLoadControl(allocator, MIN_BUFFER_DURATION,
                        MAX_BUFFER_DURATION, MIN_PLAYBACK_START_BUFFER,
                        Math.min(MIN_PLAYBACK_RESUME_BUFFER, MIN_BUFFER_DURATION), -1, true);
                /*
                 * Initialize simple exo player
                 */
                simpleExoPlayer = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(new com.google.android.exoplayer2.DefaultRenderersFactory(this),
                        trackSelector, loadControl);

                /*
                 * Bind simple exo player to player view
                 */
                playerView.setPlayer(simpleExoPlayer);

                /*
                 * Url to play video
                 */
                Uri video = Uri.parse(videoUrl);
                buildMediaSource(video);
            }
        }
    }


    /**
     * Releasing frees the player's decoders and other resources, and nulling the field drops the
     * reference to the released instance.
     */
    @Override
    protected void onDestroy() {
        // release the player to prevent a memory leak
        simpleExoPlayer.release();
        simpleExoPlayer = null;
        super.onDestroy();
    }

    /**
     * Builds an HTTP-backed progressive source for the Uri and prepares the shared player, so
     * simpleExoPlayer must already exist.
     */
    private void buildMediaSource(Uri mUri) {
        HttpDataSource.Factory manifestDataSourceFactory = new DefaultHttpDataSourceFactory(
                Util.getUserAgent(getApplicationContext(), "QChat"), null);
        // Every request from this factory asks for the whole resource starting at byte zero.
        manifestDataSourceFactory.setDefaultRequestProperty("Range", "bytes=0-");
        /*
         * Create a data source factory.
         */
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, null,
                manifestDataSourceFactory);
        /*
         * Create a media source for the uri.
         */
         ExtractorMediaSource mediaSource =
                 new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(mUri);

         /*
         * Prepare media mSource
         */
        simpleExoPlayer.prepare( mediaSource);

        /*
         * Start the play back when media will buffer
         */
        simpleExoPlayer.setPlayWhenReady(true);
    }
}
