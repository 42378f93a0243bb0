// Stand-in for ExoPlayer 2's DefaultTrackSelector (ExoPlayer is not served here): the members the
// app calls. The stand-in player plays the tracks android.media.MediaPlayer chooses.
package com.google.android.exoplayer2.trackselection;

/** The default choice of tracks. */
public class DefaultTrackSelector extends TrackSelector {

  public DefaultTrackSelector() {}
}
