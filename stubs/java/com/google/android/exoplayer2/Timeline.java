// Stand-in for ExoPlayer's Timeline, written for this app's callers: only passed to
// Player.EventListener.onTimelineChanged once the media's duration is known.
package com.google.android.exoplayer2;

public final class Timeline {
    Timeline() {
    }
}
