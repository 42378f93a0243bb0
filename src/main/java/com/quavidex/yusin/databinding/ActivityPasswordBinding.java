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
  public final EditText editText;

  @NonNull
  public final EditText editText1;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  public ActivityPasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull EditText editText1, @NonNull TextView textView, @NonNull TextView textView1,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.editText = editText;
    this.editText1 = editText1;
    this.textView = textView;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
