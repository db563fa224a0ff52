// Stand-in for ExoPlayer's CacheDataSourceFactory, written for this app's callers: nothing is
// cached, so reads go to the upstream factory it wraps.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;

public class CacheDataSourceFactory {
    private final SimpleCache cache;
    private final OkHttpDataSourceFactory upstreamFactory;

    public CacheDataSourceFactory(SimpleCache cache, OkHttpDataSourceFactory upstreamFactory) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }

    public OkHttpDataSourceFactory getUpstreamFactory() {
        return upstreamFactory;
    }
}
