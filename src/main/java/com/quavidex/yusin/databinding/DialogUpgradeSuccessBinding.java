/*
 * Keeps a FrameLayout root and one message TextView as final fields. The constructor stores the
 * views it is handed unchanged, and getRoot returns that root; this class does no inflation or
 * lookup.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 升级成功提示弹窗的 ViewBinding 类
 *
 */
public final class DialogUpgradeSuccessBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    /**
     * 提示消息文本
     */
    @NonNull
    public final TextView messageText;

    public DialogUpgradeSuccessBinding(@NonNull FrameLayout rootView,
                                       @NonNull TextView messageText) {
        this.rootLayout = rootView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
