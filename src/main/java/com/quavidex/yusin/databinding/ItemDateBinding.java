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
 * 日期列表项的 ViewBinding 类
 *
 */
public final class ItemDateBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    /**
     * 日期容器布局
     */
    @NonNull
    public final LinearLayout dateLayout;

    /**
     * 日期文本
     */
    @NonNull
    public final TextView dateText;

    public ItemDateBinding(@NonNull FrameLayout rootView,
                           @NonNull LinearLayout dateLayout,
                           @NonNull TextView dateText) {
        this.rootLayout = rootView;
        this.dateLayout = dateLayout;
        this.dateText = dateText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the outer FrameLayout, not the inner dateLayout.
        return rootLayout;
    }
}
