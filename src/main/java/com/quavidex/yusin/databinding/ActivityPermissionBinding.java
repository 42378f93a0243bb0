/*
 * Keeps fixed references to the agreement screen's root and its three text controls, set once in
 * the constructor and read as final fields.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the agreement screen. The header text is looked up but not kept as a field.
 */
public final class ActivityPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView agreeButton;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView contentText;

  /**
   * Assigns the kept views without lookup or null checks, so callers must pass views already
   * found.
   */
  public ActivityPermissionBinding(@NonNull LinearLayout rootView, @NonNull TextView agreeButton,
      @NonNull TextView closeButton, @NonNull TextView contentText, @NonNull TextView headerText) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.closeButton = closeButton;
    this.contentText = contentText;
  }

  /**
   * Returns the outer LinearLayout as the ViewBinding root.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
