// Stand-in for ExoPlayer 2.11's MediaSource: a source of media for the player.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
