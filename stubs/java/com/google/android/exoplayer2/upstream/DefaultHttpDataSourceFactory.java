// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory, written for this app's callers: it holds
// the user agent it is given.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {
    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }
}
