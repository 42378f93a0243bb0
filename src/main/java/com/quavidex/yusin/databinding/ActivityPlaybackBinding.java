/*
 * Keeps fixed references to the SD-card screen's views so the screen code can reach the list, its
 * state views, the select toggle and the folder path row directly as fields. Every reference is
 * handed in through one long constructor and stored in a final field, so the set of views is fixed
 * for the binding's whole life. The path row items are stored under field names that differ from
 * their parameter names, so adding or moving a view means checking both the parameter list and the
 * assignments.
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
 * Holds the SD-card screen's views: the folder path row (root, year, month, day and hour items),
 * the list with its empty, error and loading views, the select toggle and the edit bar. The
 * delete, download, format and refresh views are taken by the constructor but not kept: they are
 * only clicked.
 */
public final class ActivityPlaybackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView selectAllButton;

  /** The edit bar with select all, download and delete. */
  @NonNull
  public final RoundShadowLayout editBar;

  /** The day item of the folder path row. */
  @NonNull
  public final LinearLayout dayArrow;

  /** The select toggle, shown with a file list. */
  @NonNull
  public final FrameLayout selectLayout;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final FrameLayout errorView;

  @NonNull
  public final FrameLayout loadingView;

  /** The month item of the folder path row. */
  @NonNull
  public final LinearLayout monthArrow;

  /** The hour item of the folder path row. */
  @NonNull
  public final LinearLayout hourArrow;

  /** The year item of the folder path row. */
  @NonNull
  public final LinearLayout yearArrow;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView dayText;

  /** The select toggle's text: edit or cancel. */
  @NonNull
  public final TextView editText;

  @NonNull
  public final TextView monthText;

  @NonNull
  public final TextView rootText;

  @NonNull
  public final TextView hourText;

  @NonNull
  public final TextView yearText;

  /**
   * Parameters are positional and many share a type, so swapping two LinearLayout, FrameLayout or
   * TextView arguments would still compile and bind the wrong view; callers must keep this exact
   * order.
   */
  public ActivityPlaybackBinding(@NonNull LinearLayout rootView, @NonNull ImageView selectAllButton,
      @NonNull ImageView deleteButton, @NonNull ImageView downloadButton,
      @NonNull ImageView formatButton, @NonNull RoundShadowLayout editBar,
      @NonNull LinearLayout dayLayout, @NonNull FrameLayout selectLayout,
      @NonNull FrameLayout emptyView, @NonNull FrameLayout errorView,
      @NonNull FrameLayout loadingView, @NonNull LinearLayout monthLayout,
      @NonNull LinearLayout hourLayout, @NonNull LinearLayout yearLayout,
      @NonNull RecyclerView recyclerView, @NonNull TextView dayText, @NonNull TextView editText,
      @NonNull TextView monthText, @NonNull TextView refreshText, @NonNull TextView rootText,
      @NonNull TextView hourText, @NonNull TextView yearText) {
    this.rootView = rootView;
    this.selectAllButton = selectAllButton;
    this.editBar = editBar;
    // The dayLayout, monthLayout, hourLayout and yearLayout arguments land in dayArrow,
    // monthArrow, hourArrow and yearArrow respectively; only the field names are visible to
    // callers.
    this.dayArrow = dayLayout;
    this.selectLayout = selectLayout;
    this.emptyView = emptyView;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.monthArrow = monthLayout;
    this.hourArrow = hourLayout;
    this.yearArrow = yearLayout;
    this.recyclerView = recyclerView;
    this.dayText = dayText;
    this.editText = editText;
    this.monthText = monthText;
    this.rootText = rootText;
    this.hourText = hourText;
    this.yearText = yearText;
  }

  /**
   * Returns rootView, the outer LinearLayout, as the ViewBinding root.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
