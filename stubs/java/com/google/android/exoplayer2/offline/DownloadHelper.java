// Stand-in for ExoPlayer's DownloadHelper, written for this app's callers: the media source it
// makes loads the duration from the X-Content-Duration response header (seconds, may be
// fractional; 0 without it) of a GET of the request's uri, made on a background thread with the
// OkHttpClient of the factory's upstream. Only the headers are read.
package com.google.android.exoplayer2.offline;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public final class DownloadHelper {
    private DownloadHelper() {
    }

    public static MediaSource createMediaSource(DownloadRequest request, CacheDataSourceFactory dataSourceFactory) {
        // Only the request's uri and the upstream factory are used: the request's type, stream
        // keys, custom cache key and data are ignored, and no read goes through the cache, whereas
        // ExoPlayer picks the kind of source from the request's type and reads through the given
        // factory.
        return new HeaderDurationSource(request.uri, dataSourceFactory.getUpstreamFactory());
    }

    private static final class HeaderDurationSource implements MediaSource {
        private final Uri uri;
        private final OkHttpDataSourceFactory upstream;

        HeaderDurationSource(Uri uri, OkHttpDataSourceFactory upstream) {
            this.uri = uri;
            this.upstream = upstream;
        }

        @Override
        public void prepareSource(final Callback callback) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            Thread loader = new Thread(() -> {
                try {
                    final long durationMs = loadDurationMs();
                    mainHandler.post(() -> callback.onPrepared(durationMs));
                } catch (IOException | RuntimeException e) {
                    mainHandler.post(() -> callback.onFailed(e));
                }
            }, "ExoPlayer stand-in loader");
            loader.setDaemon(true);
            loader.start();
        }

        private long loadDurationMs() throws IOException {
            Request.Builder request = new Request.Builder()
                    .url(String.valueOf(uri))
                    .header("User-Agent", upstream.getUserAgent());
            if (upstream.getCacheControl() != null) request.cacheControl(upstream.getCacheControl());
            try (Response response = upstream.getClient().newCall(request.build()).execute()) {
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + uri);
                return parseDurationMs(response.header("X-Content-Duration"));
            }
        }

        private static long parseDurationMs(String seconds) {
            if (seconds == null) return 0;
            try {
                double value = Double.parseDouble(seconds.trim());
                return value > 0 && !Double.isInfinite(value) ? Math.round(value * 1000) : 0;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
