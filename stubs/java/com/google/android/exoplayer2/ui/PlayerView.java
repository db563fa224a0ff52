// Stand-in for ExoPlayer's PlayerView, written for this app's callers: a FrameLayout that holds
// the app's controls (from its layout) and a player; seeks from the controls go through the
// control dispatcher. No video is drawn.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private Player player;
    private DefaultControlDispatcher controlDispatcher = new DefaultControlDispatcher();
    private int resizeMode;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    // There is no video surface here to resume.
    public void onResume() {
    }

    // Nor one to pause.
    public void onPause() {
    }

    // A null dispatcher puts back the default one.
    public void setControlDispatcher(DefaultControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher != null ? controlDispatcher : new DefaultControlDispatcher();
    }

    boolean seekFromControls(long positionMs) {
        if (player == null) return false;
        return controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), positionMs);
    }
}
