/*
 * Binds a device connect dialog's LinearLayout root, an ImageView, a titleText TextView and a
 * tipMsg TextView as final fields. getRoot returns the root.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogDeviceConnectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tipMsg;

  /**
   * titleText and tipMsg are same-typed positional TextViews. Swapping them compiles but binds
   * each field to the other's view.
   */
  public DialogDeviceConnectBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView titleText, @NonNull TextView tipMsg, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleText = titleText;
    this.tipMsg = tipMsg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
