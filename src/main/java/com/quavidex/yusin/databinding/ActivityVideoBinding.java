/*
 * Binds the video screen's FrameLayout root to an ImageView, a FrameLayout container, and the
 * ExoPlayer PlayerControlView and PlayerView. Each is assigned once, and getRoot returns the root.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final PlayerControlView controlView;

  @NonNull
  public final PlayerView playerView;

  /**
   * rootView and playerContainer are both FrameLayout. Passing them swapped compiles but makes
   * getRoot return the container instead of the root.
   */
  public ActivityVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
      @NonNull FrameLayout playerContainer, @NonNull PlayerControlView controlView,
      @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.playerContainer = playerContainer;
    this.controlView = controlView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
