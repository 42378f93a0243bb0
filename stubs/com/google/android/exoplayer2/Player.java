// Stand-in for ExoPlayer 2's Player (ExoPlayer is not served here): the members the app calls.
package com.google.android.exoplayer2;

/** A media player: its state, whether it plays when ready, and its listeners. */
public interface Player {

  /** No media prepared, or preparing failed. */
  int STATE_IDLE = 1;
  /** Preparing: the media cannot play yet. */
  int STATE_BUFFERING = 2;
  /** Can play from the current position. */
  int STATE_READY = 3;
  /** Played to the end. */
  int STATE_ENDED = 4;

  int REPEAT_MODE_OFF = 0;
  int REPEAT_MODE_ONE = 1;
  int REPEAT_MODE_ALL = 2;

  /** Told of the player's changes. */
  interface EventListener {

    /** Called when playWhenReady or the playback state changes. */
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
  }

  void addListener(EventListener listener);

  void removeListener(EventListener listener);

  int getPlaybackState();

  void setPlayWhenReady(boolean playWhenReady);

  boolean getPlayWhenReady();

  /** Whether the position advances: ready and to play when ready. */
  boolean isPlaying();

  void setRepeatMode(int repeatMode);

  int getRepeatMode();

  /** The playback position in milliseconds. */
  long getCurrentPosition();

  /** The media's duration in milliseconds, or C.TIME_UNSET when not known. */
  long getDuration();
}
