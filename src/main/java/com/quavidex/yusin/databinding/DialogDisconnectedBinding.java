/*
 * Wraps a dialog layout whose only exposed view is its FrameLayout root, returned by getRoot. No
 * child view is reachable through this binding.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogDisconnectedBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public DialogDisconnectedBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
