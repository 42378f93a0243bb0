/*
 * Keeps a FrameLayout root and three TextViews as final fields for direct access. The constructor
 * stores the views it is handed without inflating or searching for anything, and getRoot returns
 * that root.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 新版本更新弹窗的 ViewBinding 类
 *
 */
public final class DialogNewVersionBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    /**
     * 标题文本
     */
    @NonNull
    public final TextView titleText;

    /**
     * 版本信息文本
     */
    @NonNull
    public final TextView versionText;

    /**
     * 详细内容文本
     */
    @NonNull
    public final TextView contentText;

    public DialogNewVersionBinding(@NonNull FrameLayout rootView,
                                   @NonNull LinearLayout buttonLayout,
                                   @NonNull TextView titleText,
                                   @NonNull TextView versionText,
                                   @NonNull TextView contentText) {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.versionText = versionText;
        this.contentText = contentText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Always the FrameLayout passed in as rootView; because the field is final, the root
        // cannot change after construction.
        return rootLayout;
    }
}
