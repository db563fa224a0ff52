// Stand-in for ExoPlayer's DefaultControlDispatcher, written for this app's callers: a PlayerView
// hands the seeks of its controls to it, and it seeks the player.
package com.google.android.exoplayer2;

public class DefaultControlDispatcher {
    public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
        player.seekTo(windowIndex, positionMs);
        return true;
    }
}
