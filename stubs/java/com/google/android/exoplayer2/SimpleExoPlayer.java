// Stand-in for ExoPlayer 2.11's SimpleExoPlayer: plays a progressive media source with android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

public class SimpleExoPlayer implements Player {
    private static final String TAG = "SimpleExoPlayer";
    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean playWhenReady;
    private boolean prepared;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
        });
        // Playback errors are only logged here, while ExoPlayer reports them to the player's event
        // listeners.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "Playback error " + what + "/" + extra);
            prepared = false;
            return true;
        });
    }

    /** Starts loading the source; playback begins once it is prepared if playWhenReady is set. */
    public void prepare(MediaSource mediaSource) {
        prepared = false;
        mediaPlayer.reset();
        try {
            // Only a ProgressiveMediaSource works here. Any other source fails the cast and is
            // only logged, while ExoPlayer plays any MediaSource.
            mediaPlayer.setDataSource(context, ((ProgressiveMediaSource) mediaSource).getUri());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "Source error", e);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /** Frees the decoder; the player is not used after this. */
    public void release() {
        prepared = false;
        mediaPlayer.release();
    }

    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        mediaPlayer.setDisplay(surfaceHolder);
    }
}
