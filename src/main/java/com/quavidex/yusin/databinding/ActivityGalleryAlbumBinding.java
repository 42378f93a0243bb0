/*
 * Gives the gallery album screen's views fixed, typed fields under one FrameLayout root. The
 * constructor takes every view by position and stores it, and getRoot returns the root.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavidex.baselibrary.widget.RoundShadowLayout;

/**
 * Holds the views of the gallery album screen: two RecyclerViews, the header and option rows, and
 * the photo and video tabs. Fields are final, so the binding keeps the same views for its whole
 * life.
 */
public final class ActivityGalleryAlbumBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView selectAllImage;

  @NonNull
  public final ImageView deleteImage;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final RoundShadowLayout shadowLayout;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final LinearLayout sortLayout;

  @NonNull
  public final LinearLayout mediaLayoutEmpty;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RecyclerView mediaRecyclerView;

  @NonNull
  public final RecyclerView albumRecyclerView;

  @NonNull
  public final TextView videoTabText;

  @NonNull
  public final TextView photoTabText;

  /**
   * The three dividers are typed as plain View. Only View methods such as setVisibility reach them
   * without a cast.
   */
  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerMiddle;

  @NonNull
  public final View dividerBottom;

  /**
   * Every parameter is positional, and many share a type: LinearLayout, RecyclerView, TextView and
   * View. A call that swaps two same-typed arguments compiles but binds a field to the wrong view.
   */
  public ActivityGalleryAlbumBinding(@NonNull FrameLayout rootView, @NonNull ImageView selectAllImage,
      @NonNull ImageView deleteImage, @NonNull ImageView shareImage,
      @NonNull RoundShadowLayout shadowLayout, @NonNull LinearLayout optionLayout,
      @NonNull LinearLayout sortLayout, @NonNull LinearLayout mediaLayoutEmpty,
      @NonNull LinearLayout headerLayout, @NonNull LinearLayout extraLayout,
      @NonNull RecyclerView mediaRecyclerView, @NonNull RecyclerView albumRecyclerView,
      @NonNull TextView photoTabText, @NonNull TextView videoTabText, @NonNull View dividerTop,
      @NonNull View dividerMiddle, @NonNull View dividerBottom) {
    this.rootView = rootView;
    this.selectAllImage = selectAllImage;
    this.deleteImage = deleteImage;
    this.shareImage = shareImage;
    this.shadowLayout = shadowLayout;
    this.optionLayout = optionLayout;
    this.sortLayout = sortLayout;
    this.mediaLayoutEmpty = mediaLayoutEmpty;
    this.headerLayout = headerLayout;
    this.mediaRecyclerView = mediaRecyclerView;
    this.albumRecyclerView = albumRecyclerView;
    // Assignment goes by parameter name. The photo-then-video parameter order therefore has no
    // effect on which tab lands in which field.
    this.videoTabText = videoTabText;
    this.photoTabText = photoTabText;
    this.dividerTop = dividerTop;
    this.dividerMiddle = dividerMiddle;
    this.dividerBottom = dividerBottom;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
