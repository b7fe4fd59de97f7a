// Stand-in for ExoPlayer 2.11's DataSource: only its Factory type is used (MediaPlayer reads the data).
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
