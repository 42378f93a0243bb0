/*
 * Binds the media screen's FrameLayout root, a back ImageView and a PicViewPager as final fields,
 * each set once in the constructor. getRoot returns the root.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quavidex.yusin.widget.PicViewPager;

public final class ActivityMediaBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed as PicViewPager rather than a base class, so that type's own methods are reachable
   * without a cast.
   */
  @NonNull
  public final PicViewPager viewPager;

  /**
   * Only rootView, ivBack and viewPager are kept.
   */
  public ActivityMediaBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack,
      @NonNull FrameLayout layout1, @NonNull PicViewPager viewPager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
