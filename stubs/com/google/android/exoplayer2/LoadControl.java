// Stand-in for ExoPlayer 2's LoadControl (ExoPlayer is not served here): the members the app
// calls.
package com.google.android.exoplayer2;

/** Decides how much media a player buffers. */
public interface LoadControl {}
