/*
 * Keeps a FrameLayout root and two TextViews that serve as buttons as final fields, so a dialog
 * can attach click handlers without ID lookups. The constructor only stores the views it is
 * handed, and getRoot returns the stored root.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 回放删除确认弹窗的 ViewBinding 类
 *
 */
public final class DialogPlaybackDeleteBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootLayout;

    /**
     * 取消按钮
     */
    @NonNull
    public final TextView cancelButton;

    /**
     * 确认按钮
     */
    @NonNull
    public final TextView deleteButton;

    public DialogPlaybackDeleteBinding(@NonNull FrameLayout rootView,
                                       @NonNull TextView cancelButton,
                                       @NonNull TextView deleteButton,
                                       @NonNull TextView dialogTitle) {
        this.rootLayout = rootView;
        // The TextView parameters all share one type, so a call with them swapped still compiles;
        // cancel must come second and delete third.
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
