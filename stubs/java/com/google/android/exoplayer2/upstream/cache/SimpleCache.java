// Stand-in for ExoPlayer's SimpleCache, written for this app's callers: it holds its directory
// and writes nothing there.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public class SimpleCache {
    private final File cacheDir;

    public SimpleCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void release() {
        // Nothing is held open.
    }
}
