/*
 * Holds a download dialog's FrameLayout root, a close text, a file name text, a progress text and
 * a ProgressBar, all set once by the constructor. getRoot returns the root.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogDownloadBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView closeText;

  @NonNull
  public final TextView fileNameText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The three TextView parameters come in the order close, file name, progress. A call with them
   * reordered compiles but binds the wrong views.
   */
  public DialogDownloadBinding(@NonNull FrameLayout rootView, @NonNull TextView closeText,
      @NonNull TextView fileNameText, @NonNull TextView progressText,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.closeText = closeText;
    this.fileNameText = fileNameText;
    this.progressText = progressText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
