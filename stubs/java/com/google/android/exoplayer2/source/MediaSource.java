// Stand-in for ExoPlayer's MediaSource, written for this app's callers: a source loads the
// media's duration for the player that prepares it.
package com.google.android.exoplayer2.source;

public interface MediaSource {
    // Starts loading; the callback is called on the main looper.
    void prepareSource(Callback callback);

    interface Callback {
        void onPrepared(long durationMs);

        void onFailed(Exception error);
    }
}
