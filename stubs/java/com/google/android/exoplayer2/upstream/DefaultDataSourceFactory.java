// Stand-in for ExoPlayer 2.11's DefaultDataSourceFactory: MediaPlayer opens files, content and http Uris itself.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
