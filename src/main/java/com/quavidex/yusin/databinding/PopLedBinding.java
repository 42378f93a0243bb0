package com.quavidex.yusin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * LED 灯控制浮动面板的 ViewBinding 类
 */
public final class PopLedBinding implements ViewBinding {

    /**
     * This class declares no view fields; getRoot is its only member.
     */
    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
