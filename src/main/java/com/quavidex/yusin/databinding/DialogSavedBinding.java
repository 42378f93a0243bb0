/*
 * Keeps a LinearLayout root and one message TextView as final fields. The constructor stores the
 * views it is handed, and getRoot returns that root, so here the root is a LinearLayout rather
 * than a FrameLayout.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 保存成功提示弹窗的 ViewBinding 类
 *
 */
public final class DialogSavedBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * 提示消息文本
     */
    @NonNull
    public final TextView messageText;

    public DialogSavedBinding(@NonNull LinearLayout rootView,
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
