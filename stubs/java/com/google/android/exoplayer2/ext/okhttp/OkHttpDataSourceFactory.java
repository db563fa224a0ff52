// Stand-in for ExoPlayer's OkHttpDataSourceFactory, written for this app's callers: it holds the
// client, user agent and cache control that the media source's request uses.
package com.google.android.exoplayer2.ext.okhttp;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;

public class OkHttpDataSourceFactory {
    private final OkHttpClient client;
    private final String userAgent;
    private final CacheControl cacheControl;

    public OkHttpDataSourceFactory(OkHttpClient client, String userAgent, CacheControl cacheControl) {
        this.client = client;
        this.userAgent = userAgent;
        this.cacheControl = cacheControl;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public CacheControl getCacheControl() {
        return cacheControl;
    }
}
