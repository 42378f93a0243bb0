package com.quavidex.yusin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 按钮提示浮动面板的 ViewBinding 类
 */
public final class PopButtonTipBinding implements ViewBinding {

    /**
     * This class declares no view fields; getRoot is its only member.
     */
    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
