/*
 * Keeps fixed references to the menu screen's views, one public final field per view, so a screen
 * reads them directly instead of searching the layout. The constructor is the only place they are
 * set.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the menu screen: the logo, the menu rows and the version label.
 */
public final class ActivityMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final LinearLayout aboutLayout;

  @NonNull
  public final LinearLayout galleryLayout;

  @NonNull
  public final LinearLayout permissionLayout;

  @NonNull
  public final LinearLayout webLayout;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final LinearLayout qrLayout;

  @NonNull
  public final TextView versionText;

  /**
   * Stores each argument in its same-named field without lookup or null check, so callers must
   * supply views already found in the inflated layout.
   */
  public ActivityMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView logoView,
      @NonNull LinearLayout aboutLayout, @NonNull LinearLayout galleryLayout,
      @NonNull LinearLayout permissionLayout, @NonNull LinearLayout webLayout,
      @NonNull LinearLayout passwordLayout, @NonNull LinearLayout qrLayout,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.logoView = logoView;
    this.aboutLayout = aboutLayout;
    this.galleryLayout = galleryLayout;
    this.permissionLayout = permissionLayout;
    this.webLayout = webLayout;
    this.passwordLayout = passwordLayout;
    this.qrLayout = qrLayout;
    this.versionText = versionText;
  }

  /**
   * The ViewBinding root is the outer LinearLayout kept in rootView; nothing else is returned.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
