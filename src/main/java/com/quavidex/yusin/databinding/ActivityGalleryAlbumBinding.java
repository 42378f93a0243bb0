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
 * the title and count labels. Fields are final, so the binding keeps the same views for its whole
 * life.
 */
public final class ActivityGalleryAlbumBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final RoundShadowLayout shadowLayout;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RecyclerView mediaRecyclerView;

  @NonNull
  public final RecyclerView albumRecyclerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final View deleteDivider;

  @NonNull
  public final View view6;

  @NonNull
  public final View view7;

  public ActivityGalleryAlbumBinding(@NonNull FrameLayout rootView, @NonNull ImageView backImage,
      @NonNull ImageView shareImage, @NonNull ImageView image3,
      @NonNull RoundShadowLayout shadowLayout, @NonNull LinearLayout optionLayout,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout filterLayout, @NonNull LinearLayout headerLayout,
      @NonNull RecyclerView mediaRecyclerView, @NonNull RecyclerView albumRecyclerView,
      @NonNull TextView titleText, @NonNull TextView countText, @NonNull View deleteDivider,
      @NonNull View view6, @NonNull View view7) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.shareImage = shareImage;
    this.image3 = image3;
    this.shadowLayout = shadowLayout;
    this.optionLayout = optionLayout;
    this.linearLayout4 = linearLayout4;
    this.filterLayout = filterLayout;
    this.headerLayout = headerLayout;
    this.mediaRecyclerView = mediaRecyclerView;
    this.albumRecyclerView = albumRecyclerView;
    this.titleText = titleText;
    this.countText = countText;
    this.deleteDivider = deleteDivider;
    this.view6 = view6;
    this.view7 = view7;
  }

  /**
   * Always returns the FrameLayout passed in as rootView.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
