/*
 * Implements ViewBinding with no fields and no declared constructor; getRoot returns null instead
 * of a view.
 */
package com.quavidex.yusin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 标题栏布局的 ViewBinding 类
 */
public final class LayoutTitleBarBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
