/*
 * Holds a delete dialog's FrameLayout root and three text views: cancelText, deleteText and
 * messageText. getRoot returns the root.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogDeleteBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final TextView messageText;

  /**
   * All three text arguments are TextViews taken by position. Passing cancel and delete swapped
   * compiles but binds each field to the other's view.
   */
  public DialogDeleteBinding(@NonNull FrameLayout rootView, @NonNull TextView cancelText,
      @NonNull TextView deleteText, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.deleteText = deleteText;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
