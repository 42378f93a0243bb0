package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the password screen: two EditText inputs and three labels. The fields are
 * fixed at construction, so replacing a view requires a new binding.
 */
public final class ActivityPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final EditText confirmInput;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView submitText;

  @NonNull
  public final TextView hintText;

  public ActivityPasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull EditText editText1, @NonNull TextView textView, @NonNull TextView textView1,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.passwordInput = editText;
    this.confirmInput = editText1;
    this.titleText = textView;
    this.submitText = textView1;
    this.hintText = textView2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
