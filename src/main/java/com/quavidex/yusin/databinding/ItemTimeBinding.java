/*
 * Keeps a FrameLayout root, an inner LinearLayout and a TextView as final fields, so a list item's
 * views are reached without lookups. The constructor stores the views it is handed, and getRoot
 * returns the root.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 时间列表项的 ViewBinding 类
 *
 */
public final class ItemTimeBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    /**
     * 时间容器布局
     */
    @NonNull
    public final LinearLayout timeLayout;

    /**
     * 时间文本
     */
    @NonNull
    public final TextView timeText;

    public ItemTimeBinding(@NonNull FrameLayout rootView,
                           @NonNull LinearLayout timeLayout,
                           @NonNull TextView timeText) {
        this.rootLayout = rootView;
        this.timeLayout = timeLayout;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the outer FrameLayout, not the inner timeLayout.
        return rootLayout;
    }
}
