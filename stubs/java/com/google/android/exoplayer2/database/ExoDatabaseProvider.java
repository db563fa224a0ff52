// Stand-in for ExoPlayer's ExoDatabaseProvider, written for this app's callers: it only holds
// the context it is given.
package com.google.android.exoplayer2.database;

import android.content.Context;

public class ExoDatabaseProvider {
    private final Context context;

    public ExoDatabaseProvider(Context context) {
        this.context = context;
    }
}
