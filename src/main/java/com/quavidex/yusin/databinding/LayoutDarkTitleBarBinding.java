/*
 * Implements ViewBinding with no fields and no declared constructor; getRoot returns null instead
 * of a view.
 */
package com.quavidex.yusin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 深色主题标题栏视图的 ViewBinding 类
 */
public final class LayoutDarkTitleBarBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
