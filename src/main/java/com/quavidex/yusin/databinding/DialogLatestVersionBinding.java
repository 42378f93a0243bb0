/*
 * Binds a dialog's FrameLayout root and one TextView, stored as versionText. getRoot returns the
 * root.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogLatestVersionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView versionText;

  /**
   * The second argument, named textView, becomes the versionText field.
   */
  public DialogLatestVersionBinding(@NonNull FrameLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.versionText = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
