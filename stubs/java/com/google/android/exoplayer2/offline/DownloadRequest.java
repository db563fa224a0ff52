// Stand-in for ExoPlayer's DownloadRequest, written for this app's callers: it holds what it is given.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import java.util.List;

public final class DownloadRequest {
    public static final String TYPE_PROGRESSIVE = "progressive";

    public final String id;
    public final String type;
    public final Uri uri;
    public final List<?> streamKeys;
    public final String customCacheKey;
    public final byte[] data;

    public DownloadRequest(String id, String type, Uri uri, List<?> streamKeys, String customCacheKey, byte[] data) {
        this.id = id;
        this.type = type;
        this.uri = uri;
        this.streamKeys = streamKeys;
        this.customCacheKey = customCacheKey;
        this.data = data;
    }
}
