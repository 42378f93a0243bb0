/*
 * Keeps fixed references to the views of one row in the recording file list, a selection icon and
 * the date, name and size texts, so a row can be filled by plain field access. Every field is
 * final and set only in the constructor, so a binding belongs to one inflated row for its whole
 * life; another row needs a new instance.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 录像文件列表项的 ViewBinding 类
 *
 */
public final class ItemFileBinding implements ViewBinding {

    /**
     * Root view of the list item; getRoot returns this same LinearLayout.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * 选择图标
     */
    @NonNull
    public final ImageView selectIcon;

    /**
     * The clickable row; the same view as rootLayout.
     */
    @NonNull
    public final LinearLayout itemLayout;

    /**
     * 日期文本
     */
    @NonNull
    public final TextView dateText;

    /**
     * 名字文本
     */
    @NonNull
    public final TextView nameText;

    /**
     * 大小文本
     */
    @NonNull
    public final TextView sizeText;

    /**
     * Only stores the given views; no lookup or null check happens here, so callers must pass
     * views already found.
     */
    public ItemFileBinding(@NonNull LinearLayout rootView,
                           @NonNull ImageView selectIcon,
                           @NonNull LinearLayout itemLayout,
                           @NonNull TextView dateText,
                           @NonNull TextView nameText,
                           @NonNull TextView sizeText) {
        // The rootView parameter is stored as rootLayout, the field getRoot reads; parameter and
        // field names differ here only.
        this.rootLayout = rootView;
        this.selectIcon = selectIcon;
        this.itemLayout = itemLayout;
        this.dateText = dateText;
        this.nameText = nameText;
        this.sizeText = sizeText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
