// Stand-in for ExoPlayer's DefaultTimeBar, written for this app's callers: it draws nothing; a
// scrub (scrubTo) goes to the PlayerView that contains it, which seeks through its control dispatcher.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

public class DefaultTimeBar extends View {
    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // What a user's scrub to positionMs does; false when no PlayerView with a player holds this bar.
    public boolean scrubTo(long positionMs) {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof PlayerView) return ((PlayerView) parent).seekFromControls(positionMs);
        }
        return false;
    }
}
