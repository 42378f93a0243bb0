/*
 * Holds the password screen's two EditText inputs, their two labels and a save text view under a
 * LinearLayout root. Each is fixed at construction, and getRoot returns the root.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final EditText confirmInput;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final TextView confirmLabel;

  /**
   * passwordInput and confirmInput share the EditText type, and the three TextViews share theirs.
   * Same-typed arguments passed in swapped order compile but bind each field to the other's view.
   */
  public ActivityPasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText passwordInput,
      @NonNull EditText confirmInput, @NonNull TextView saveText, @NonNull TextView passwordLabel,
      @NonNull TextView confirmLabel) {
    this.rootView = rootView;
    this.passwordInput = passwordInput;
    this.confirmInput = confirmInput;
    this.saveText = saveText;
    this.passwordLabel = passwordLabel;
    this.confirmLabel = confirmLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
