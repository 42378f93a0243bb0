/*
 * Exposes the splash screen's LinearLayout root and one TextView, versionText, as final fields.
 * getRoot returns the root.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is the only child view held as a field.
   */
  @NonNull
  public final TextView versionText;

  public ActivitySplashBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
