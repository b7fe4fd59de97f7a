// Stand-in for ExoPlayer 2.11's Player (an AAR): the player interface a PlayerView shows.
package com.google.android.exoplayer2;

public interface Player {

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    boolean isPlaying();
}
