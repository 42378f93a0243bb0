// Stand-in for ExoPlayer 2's DefaultLoadControl (ExoPlayer is not served here): the members the
// app calls. The stand-in player leaves buffering to android.media.MediaPlayer.
package com.google.android.exoplayer2;

/** The default buffering. */
public class DefaultLoadControl implements LoadControl {

  public DefaultLoadControl() {}
}
