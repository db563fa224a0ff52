// Stand-in for ExoPlayer's AspectRatioFrameLayout, written for this app's callers: only the
// resize mode the app passes to PlayerView.setResizeMode.
package com.google.android.exoplayer2.ui;

public final class AspectRatioFrameLayout {
    public static final int RESIZE_MODE_FILL = 3;

    private AspectRatioFrameLayout() {
    }
}
