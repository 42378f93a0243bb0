package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the download dialog's three labels and its ProgressBar. The range and updates of the
 * progress bar are handled by whichever code owns this binding.
 */
public final class DialogDownloadBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ProgressBar progressBar;

  public DialogDownloadBinding(@NonNull FrameLayout rootView, @NonNull TextView textView,
      @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.textView = textView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
