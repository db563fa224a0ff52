// Stand-in for ExoPlayer's DefaultLoadControl, written for this app's callers: nothing is
// buffered here, so it holds nothing.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
