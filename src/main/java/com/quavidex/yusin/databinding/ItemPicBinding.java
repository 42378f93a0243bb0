/*
 * Keeps a FrameLayout root, two ImageViews and a second FrameLayout as final fields, so an item's
 * views are reached without lookups. The constructor stores what it is handed, and getRoot returns
 * the root.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 图片缩略图项的 ViewBinding 类
 *
 */
public final class ItemPicBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    /**
     * 图片缩略图
     */
    @NonNull
    public final ImageView thumbnail;

    /**
     * 选中状态图标
     */
    @NonNull
    public final ImageView checkIcon;

    /**
     * 蒙版覆盖层
     */
    @NonNull
    public final FrameLayout overlayLayout;

    /**
     * thumbnail comes before checkIcon here; both are ImageViews, so a call with them swapped
     * compiles yet binds each field to the other view.
     */
    public ItemPicBinding(@NonNull FrameLayout rootView,
                          @NonNull ImageView thumbnail,
                          @NonNull ImageView checkIcon,
                          @NonNull FrameLayout overlayLayout) {
        this.rootLayout = rootView;
        this.thumbnail = thumbnail;
        this.checkIcon = checkIcon;
        this.overlayLayout = overlayLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
