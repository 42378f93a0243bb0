// Stand-in for ExoPlayer 2's RenderersFactory (ExoPlayer is not served here): the members the
// app calls.
package com.google.android.exoplayer2;

/** Makes the renderers of a player. */
public interface RenderersFactory {}
