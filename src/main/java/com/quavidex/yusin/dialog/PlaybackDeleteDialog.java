/*
 * Confirmation dialog with a cancel button, a delete button and a message. Both buttons close the
 * dialog and pass the tapped view to the inherited onClickListener, so the caller decides what to
 * do by the view's ID. The message view gets no listener. initAllMembersData casts the inherited
 * bindView to DialogPlaybackDeleteBinding.
 */
package com.quavidex.yusin.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.baselibrary.dialog.BaseDialogFragment;
import com.quavidex.yusin.databinding.DialogPlaybackDeleteBinding;

public class PlaybackDeleteDialog
        extends BaseDialogFragment
        implements View.OnClickListener {

    @Override
    public ViewBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // 加载布局并绑定控件，缺少控件时报出其ID
        View root = inflater.inflate(2131427399, container, false);
        // missingId is set before each of the three lookups. If cancel and delete are found but
        // the message is not, the exception names the message's ID.
        int missingId = 2131231267;
        TextView cancelButton = ViewBindings.findChildViewById(root, missingId);
        if (cancelButton != null) {
            missingId = 2131231278;
            TextView deleteButton = ViewBindings.findChildViewById(root, missingId);
            if (deleteButton != null) {
                missingId = 2131231298;
                TextView messageText = ViewBindings.findChildViewById(root, missingId);
                if (messageText != null) {
                    return new DialogPlaybackDeleteBinding((FrameLayout) root, cancelButton, deleteButton, messageText);
                }
            }
        }
        // Common failure path that reports the first view found missing.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initAllMembersData(View view, @Nullable Bundle savedInstanceState) {

        ((DialogPlaybackDeleteBinding) bindView).cancelButton.setOnClickListener(PlaybackDeleteDialog.this);
        ((DialogPlaybackDeleteBinding) bindView).deleteButton.setOnClickListener(PlaybackDeleteDialog.this);

    }

    @Override
    public void onClick(View v) {
        // Closing comes first, then the listener receives the tapped button. Without a listener,
        // both buttons only close the dialog.
        dismissAllowingStateLoss();
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }
}
