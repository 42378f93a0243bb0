package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the location permission denial dialog's root and its button, descriptionText. Other text
 * in the layout is not reachable through this binding.
 */
public final class DialogLoacationPermissionDenyDesBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView descriptionText;

  public DialogLoacationPermissionDenyDesBinding(@NonNull FrameLayout rootView,
      @NonNull TextView descriptionText, @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
