// Stand-in for ExoPlayer 2's MediaSource (ExoPlayer is not served here): the members the app
// calls.
package com.google.android.exoplayer2.source;

/** The media a player plays. */
public interface MediaSource {}
