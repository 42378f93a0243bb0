// Stand-in for ExoPlayer 2's PlayerControlView (ExoPlayer is not served here): the members the app
// calls. A play/pause button and the position and duration of the player it is given; shown, it
// hides itself after the show timeout.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;

import java.util.Locale;

/** Controls for a player. */
public class PlayerControlView extends FrameLayout {

  public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;

  private final ImageButton playPauseButton;
  private final TextView positionText;
  private final Runnable hideAction = this::hide;
  private final Runnable updateProgressAction = this::updateProgress;
  private final Player.EventListener eventListener =
      new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
          updateAll();
        }
      };

  private Player player;
  private int showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;

  public PlayerControlView(Context context) {
    this(context, null);
  }

  public PlayerControlView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    playPauseButton = new ImageButton(context);
    playPauseButton.setBackground(null);
    playPauseButton.setOnClickListener(
        v -> {
          if (player != null) {
            player.setPlayWhenReady(!player.getPlayWhenReady());
          }
          hideAfterTimeout();
        });
    addView(playPauseButton, new LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
        Gravity.START | Gravity.CENTER_VERTICAL));
    // Unlike ExoPlayer's controls, there is no time bar, so the position can only be read here and
    // cannot be sought.
    positionText = new TextView(context);
    addView(positionText, new LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
        Gravity.END | Gravity.CENTER_VERTICAL));
    updateAll();
  }

  /** The player controlled; null controls none. */
  public void setPlayer(Player player) {
    if (this.player == player) {
      return;
    }
    if (this.player != null) {
      this.player.removeListener(eventListener);
    }
    this.player = player;
    if (player != null) {
      player.addListener(eventListener);
    }
    updateAll();
  }

  public Player getPlayer() {
    return player;
  }

  /** How long the controls stay after being shown or used; 0 or less keeps them. */
  public void setShowTimeoutMs(int showTimeoutMs) {
    this.showTimeoutMs = showTimeoutMs;
    if (isVisible()) {
      hideAfterTimeout();
    }
  }

  public int getShowTimeoutMs() {
    return showTimeoutMs;
  }

  public void show() {
    if (!isVisible()) {
      setVisibility(VISIBLE);
      updateAll();
    }
    hideAfterTimeout();
  }

  public void hide() {
    if (isVisible()) {
      setVisibility(GONE);
      removeCallbacks(updateProgressAction);
      removeCallbacks(hideAction);
    }
  }

  public boolean isVisible() {
    return getVisibility() == VISIBLE;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (isVisible()) {
      hideAfterTimeout();
    }
    updateAll();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    removeCallbacks(updateProgressAction);
    removeCallbacks(hideAction);
  }

  private void hideAfterTimeout() {
    removeCallbacks(hideAction);
    if (showTimeoutMs > 0 && isAttachedToWindow()) {
      postDelayed(hideAction, showTimeoutMs);
    }
  }

  private void updateAll() {
    boolean playing = player != null && player.getPlayWhenReady()
        && player.getPlaybackState() != Player.STATE_ENDED
        && player.getPlaybackState() != Player.STATE_IDLE;
    // The platform's media icons take the place of ExoPlayer's own play and pause drawables.
    playPauseButton.setImageResource(
        playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    updateProgress();
  }

  /** Writes position / duration and, while the controls show and it plays, again a second later. */
  private void updateProgress() {
    removeCallbacks(updateProgressAction);
    long position = player == null ? 0 : player.getCurrentPosition();
    long duration = player == null ? C.TIME_UNSET : player.getDuration();
    positionText.setText(format(position) + " / " + (duration == C.TIME_UNSET ? "--:--" : format(duration)));
    if (player != null && player.isPlaying() && isVisible() && isAttachedToWindow()) {
      postDelayed(updateProgressAction, 1000);
    }
  }

  private static String format(long ms) {
    long seconds = Math.max(0, ms) / 1000;
    return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
  }
}
