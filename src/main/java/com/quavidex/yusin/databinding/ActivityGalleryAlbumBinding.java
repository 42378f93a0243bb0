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
  public final ImageView deleteImage;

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
  public final TextView titleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerMiddle;

  @NonNull
  public final View dividerBottom;

  public ActivityGalleryAlbumBinding(@NonNull FrameLayout rootView, @NonNull ImageView backImage,
      @NonNull ImageView shareImage, @NonNull ImageView deleteImage,
      @NonNull RoundShadowLayout shadowLayout, @NonNull LinearLayout optionLayout,
      @NonNull LinearLayout sortLayout, @NonNull LinearLayout mediaLayoutEmpty,
      @NonNull LinearLayout headerLayout, @NonNull LinearLayout extraLayout,
      @NonNull RecyclerView mediaRecyclerView, @NonNull RecyclerView albumRecyclerView,
      @NonNull TextView countText, @NonNull TextView titleText, @NonNull View dividerTop,
      @NonNull View dividerMiddle, @NonNull View dividerBottom) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.shareImage = shareImage;
    this.deleteImage = deleteImage;
    this.shadowLayout = shadowLayout;
    this.optionLayout = optionLayout;
    this.sortLayout = sortLayout;
    this.mediaLayoutEmpty = mediaLayoutEmpty;
    this.headerLayout = headerLayout;
    this.mediaRecyclerView = mediaRecyclerView;
    this.albumRecyclerView = albumRecyclerView;
    this.titleText = titleText;
    this.countText = countText;
    this.dividerTop = dividerTop;
    this.dividerMiddle = dividerMiddle;
    this.dividerBottom = dividerBottom;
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
