/*
 * Inflates a small panel layout and binds its one TextView, failing at once if that view is
 * absent. inflate builds the binding from a LayoutInflater, while the public constructor takes
 * views that have already been found.
 */
package com.quavidex.yusin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.yusin.R;

/**
 * 按钮提示浮动面板的 ViewBinding 类
 */
public final class PopButtonTipBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * The tip's text.
     */
    @NonNull
    public final TextView messageText;

    public PopButtonTipBinding(@NonNull FrameLayout rootView, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PopButtonTipBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's XML layout parameters are not applied and the view
        // stays detached until the caller places it.
        View rootView = inflater.inflate(R.layout.pop_button_tip, null, false);
        int id = R.id.message_text;
        TextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            // The message carries the resource name of the ID rather than the bare integer.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast assumes the layout's root is a FrameLayout; any other root type throws
        // ClassCastException here.
        return new PopButtonTipBinding((FrameLayout) rootView, messageText);
    }
}
