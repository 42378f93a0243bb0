// Stand-in for ExoPlayer 2's DefaultRenderersFactory (ExoPlayer is not served here): the members
// the app calls. The stand-in player renders through android.media.MediaPlayer, which picks its
// own decoders, so this only keeps the context.
package com.google.android.exoplayer2;

import android.content.Context;

/** The platform's audio and video renderers. */
public class DefaultRenderersFactory implements RenderersFactory {

  public final Context context;

  public DefaultRenderersFactory(Context context) {
    this.context = context;
  }
}
