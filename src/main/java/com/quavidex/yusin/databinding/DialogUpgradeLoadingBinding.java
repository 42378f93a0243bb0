/*
 * Keeps a FrameLayout root and one ImageView as final fields. The constructor stores the two views
 * it is handed and getRoot returns the root, so whoever builds it must already have found both
 * views.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 升级加载弹窗的 ViewBinding 类
 *
 */
public final class DialogUpgradeLoadingBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    /**
     * 加载动画图标
     */
    @NonNull
    public final ImageView loadingIcon;

    public DialogUpgradeLoadingBinding(@NonNull FrameLayout rootView,
                                       @NonNull ImageView loadingIcon) {
        this.rootLayout = rootView;
        this.loadingIcon = loadingIcon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
