// Stand-in for ExoPlayer 2's TrackSelector (ExoPlayer is not served here): the members the app
// calls.
package com.google.android.exoplayer2.trackselection;

/** Chooses the tracks a player plays. */
public abstract class TrackSelector {}
