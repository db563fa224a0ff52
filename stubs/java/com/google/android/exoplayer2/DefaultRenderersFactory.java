// Stand-in for ExoPlayer's DefaultRenderersFactory, written for this app's callers: no renderer
// runs here, so it only holds the context it is given.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
