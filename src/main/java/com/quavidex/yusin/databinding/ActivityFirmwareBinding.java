/*
 * Binds a LinearLayout root to an ImageView and two text views, titleText and contentText, as
 * final fields set once in the constructor. getRoot returns the root.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityFirmwareBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView contentText;

  public ActivityFirmwareBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView textView, @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.imageView = imageView;
    // titleText comes from the third argument and contentText from the fifth. Callers must pass
    // the views in that positional order, because swapped TextViews compile without error.
    this.titleText = textView;
    this.contentText = textView2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
