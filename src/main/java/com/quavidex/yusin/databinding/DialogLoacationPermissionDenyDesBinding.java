package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the location permission denial dialog's root and textView1. Other text in the layout is
 * not reachable through this binding.
 */
public final class DialogLoacationPermissionDenyDesBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView textView1;

  public DialogLoacationPermissionDenyDesBinding(@NonNull FrameLayout rootView,
      @NonNull TextView textView, @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
