// Stand-in for ExoPlayer's SimpleExoPlayer, written for this app's callers: no renderer runs.
// The media source loads the duration; while READY and playing, the position follows the main
// looper's clock (SystemClock.uptimeMillis), and a tick posted on the main looper ends playback
// when the position reaches the duration.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private static final int TIMELINE_CHANGE_REASON_PREPARED = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable tick = this::onTick;

    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int windowIndex;
    private long durationMs;
    // The position is anchorPositionMs at anchorUptimeMs, and advances from there while playing.
    private long anchorPositionMs;
    private long anchorUptimeMs;
    // Counts prepare and release calls; a load that finishes after a newer one is dropped.
    private int preparation;

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        final int thisPreparation = ++preparation;
        if (resetPosition) {
            windowIndex = 0;
            anchor(0);
        }
        if (resetState) {
            durationMs = 0;
        }
        setState(STATE_BUFFERING);
        mediaSource.prepareSource(new MediaSource.Callback() {
            @Override
            public void onPrepared(long loadedDurationMs) {
                if (thisPreparation != preparation) return;
                durationMs = loadedDurationMs;
                anchor(Math.min(anchorPositionMs, durationMs));
                playbackState = STATE_READY;
                for (EventListener listener : listeners) {
                    listener.onTimelineChanged(new Timeline(), null, TIMELINE_CHANGE_REASON_PREPARED);
                }
                schedule();
                notifyStateChanged();
            }

            @Override
            public void onFailed(Exception error) {
                if (thisPreparation != preparation) return;
                // A failed load keeps the duration 0 and goes back to IDLE, never ENDED: nothing was watched.
                setState(STATE_IDLE);
            }
        });
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        anchor(getCurrentPosition());
        this.playWhenReady = playWhenReady;
        schedule();
        notifyStateChanged();
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        long position = Math.max(0, positionMs);
        boolean durationKnown = playbackState == STATE_READY || playbackState == STATE_ENDED;
        anchor(durationKnown ? Math.min(position, durationMs) : position);
        if (playbackState == STATE_ENDED && anchorPositionMs < durationMs) {
            setState(STATE_READY);
        } else {
            schedule();
        }
    }

    @Override
    public long getCurrentPosition() {
        if (!playWhenReady || playbackState != STATE_READY) return anchorPositionMs;
        return Math.min(durationMs, anchorPositionMs + SystemClock.uptimeMillis() - anchorUptimeMs);
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    /** Stops playback where it is: IDLE, position kept. */
    public void stop() {
        handler.removeCallbacks(tick);
        anchor(getCurrentPosition());
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        preparation++;
        handler.removeCallbacks(tick);
        anchor(getCurrentPosition());
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    private void anchor(long positionMs) {
        anchorPositionMs = positionMs;
        anchorUptimeMs = SystemClock.uptimeMillis();
    }

    private void setState(int state) {
        if (playbackState == state) return;
        anchor(getCurrentPosition());
        playbackState = state;
        schedule();
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    // Posts the tick for the moment the position reaches the duration (at once if it is there).
    private void schedule() {
        handler.removeCallbacks(tick);
        if (playbackState != STATE_READY) return;
        long position = getCurrentPosition();
        if (position >= durationMs) {
            handler.post(tick);
        } else if (playWhenReady) {
            handler.postDelayed(tick, durationMs - position);
        }
    }

    private void onTick() {
        if (playbackState != STATE_READY) return;
        if (getCurrentPosition() < durationMs) {
            schedule();
            return;
        }
        setState(STATE_ENDED);
    }
}
