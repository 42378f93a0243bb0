// Stand-in for ExoPlayer 2's PlayerView (ExoPlayer is not served here): the members the app calls.
// It holds a SurfaceView and lets the player it is given draw its video there.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/** Shows a player's video. */
public class PlayerView extends FrameLayout {

  private final SurfaceView surfaceView;
  private Player player;

  public PlayerView(Context context) {
    this(context, null);
  }

  public PlayerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Unlike ExoPlayer's PlayerView, only the video surface is added: there are no built-in
    // controls, shutter, artwork or subtitles.
    surfaceView = new SurfaceView(context);
    addView(surfaceView, new LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
  }

  /** The player whose video is shown; null shows none. */
  public void setPlayer(Player player) {
    if (this.player == player) {
      return;
    }
    if (this.player instanceof SimpleExoPlayer) {
      ((SimpleExoPlayer) this.player).clearVideoSurfaceView(surfaceView);
    }
    this.player = player;
    if (player instanceof SimpleExoPlayer) {
      ((SimpleExoPlayer) player).setVideoSurfaceView(surfaceView);
    }
  }

  public Player getPlayer() {
    return player;
  }
}
