/*
 * Binds the playback screen's FrameLayout root to a JzvdStd player, a SeekBar and three text
 * views: currentTimeText, totalTimeText and titleText. Each is assigned once in the constructor,
 * and getRoot returns the root.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quavidex.yusin.widget.JzvdStd;

public final class ActivityPlaybackVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final JzvdStd videoPlayer;

  @NonNull
  public final SeekBar progressSeekBar;

  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final TextView totalTimeText;

  @NonNull
  public final TextView titleText;

  /**
   * The three TextView parameters are same-typed and taken by position. Callers must keep the
   * order current time, total time, title, because a swap compiles silently and binds the wrong
   * view.
   */
  public ActivityPlaybackVideoBinding(@NonNull FrameLayout rootView,
      @NonNull JzvdStd videoPlayer, @NonNull SeekBar progressSeekBar,
      @NonNull TextView currentTimeText, @NonNull TextView totalTimeText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.videoPlayer = videoPlayer;
    this.progressSeekBar = progressSeekBar;
    this.currentTimeText = currentTimeText;
    this.totalTimeText = totalTimeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
