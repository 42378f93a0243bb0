/*
 * Ties the about screen's root LinearLayout to its three TextViews in final fields, so callers
 * reach each view directly; getRoot returns the root that BaseActivity sets as the content view.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the about screen: the version text, the new-version badge and the update
 * button. Every field is assigned once in the constructor.
 */
public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView newVersionBadge;

  @NonNull
  public final TextView updateButton;

  public ActivityAboutUsBinding(@NonNull LinearLayout rootView, @NonNull TextView versionText,
      @NonNull TextView newVersionBadge, @NonNull TextView updateButton) {
    // The constructor checks nothing; AboutUsActivity.inflateBinding passes only views it has
    // found.
    this.rootView = rootView;
    this.versionText = versionText;
    this.newVersionBadge = newVersionBadge;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
