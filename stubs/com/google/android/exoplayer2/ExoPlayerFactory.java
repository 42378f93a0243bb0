// Stand-in for ExoPlayer 2's ExoPlayerFactory (ExoPlayer is not served here): the members the app
// calls.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/** Makes players. */
public final class ExoPlayerFactory {

  private ExoPlayerFactory() {}

  /**
   * A player on the looper of the calling thread, or the main looper when that thread has none.
   */
  public static SimpleExoPlayer newSimpleInstance(
      Context context,
      RenderersFactory renderersFactory,
      TrackSelector trackSelector,
      LoadControl loadControl) {
    // Unlike ExoPlayer, the player made here ignores the last three arguments.
    return new SimpleExoPlayer(context, renderersFactory, trackSelector, loadControl);
  }
}
