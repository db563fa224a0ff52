// Stand-in for ExoPlayer's DefaultTrackSelector, written for this app's callers: there are no
// tracks to choose from here, so it holds nothing.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
