/*
 * Keeps a FrameLayout root, two ImageViews, an overlay FrameLayout and a TextView as final fields,
 * so an item's views are reached without lookups. The constructor stores the views it is handed,
 * and getRoot returns the root.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 视频缩略图项的 ViewBinding 类
 *
 */
public final class ItemVideoBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    /**
     * 选中状态图标
     */
    @NonNull
    public final ImageView checkIcon;

    /**
     * 视频缩略图
     */
    @NonNull
    public final ImageView thumbnail;

    /**
     * 蒙版覆盖层
     */
    @NonNull
    public final FrameLayout overlayLayout;

    /**
     * 视频时长文本
     */
    @NonNull
    public final TextView durationText;

    /**
     * Three ImageView parameters come in a row, with checkIcon first and thumbnail third, the
     * reverse of the order in ItemPicBinding; a wrong order still compiles but binds the wrong
     * views.
     */
    public ItemVideoBinding(@NonNull FrameLayout rootView,
                            @NonNull ImageView checkIcon,
                            @NonNull ImageView playIcon,
                            @NonNull ImageView thumbnail,
                            @NonNull FrameLayout overlayLayout,
                            @NonNull TextView durationText) {
        this.rootLayout = rootView;
        this.checkIcon = checkIcon;
        this.thumbnail = thumbnail;
        this.overlayLayout = overlayLayout;
        this.durationText = durationText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
