/*
 * Keeps a FrameLayout root and two TextViews as final fields so callers reach the views directly.
 * The constructor only stores the views it is handed, and nothing is inflated or looked up here.
 * getRoot returns the same root object every time.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 新固件提示弹窗的 ViewBinding 类
 *
 */
public final class DialogNewFirmwareBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    /**
     * 标题文本
     */
    @NonNull
    public final TextView titleText;

    /**
     * 提示消息文本
     */
    @NonNull
    public final TextView messageText;

    public DialogNewFirmwareBinding(@NonNull FrameLayout rootView,
                                    @NonNull TextView titleText,
                                    @NonNull TextView messageText) {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
