/*
 * Dialog fragment with two required text views, both routed to this class's onClick. Each tap
 * closes the dialog and then passes the tapped view on to the inherited onClickListener, if one is
 * set, so the caller can tell the two views apart by ID.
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
import com.quavidex.yusin.databinding.DialogNewFirmwareBinding;

public class NewFirmwareDialog
        extends BaseDialogFragment
        implements View.OnClickListener {

    @Override
    public ViewBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // 加载布局并绑定控件，缺少控件时报出其ID
        View root = inflater.inflate(2131427397, container, false);
        // missingId tracks the view being looked up. If the first view is missing, the second is
        // never looked up and the exception names the first.
        int missingId = 2131231267;
        TextView titleText = ViewBindings.findChildViewById(root, missingId);
        if (titleText != null) {
            missingId = 2131231269;
            TextView messageText = ViewBindings.findChildViewById(root, missingId);
            if (messageText != null) {
                return new DialogNewFirmwareBinding((FrameLayout) root, titleText, messageText);
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initAllMembersData(View view, @Nullable Bundle savedInstanceState) {
        ((DialogNewFirmwareBinding) bindView).titleText.setOnClickListener(NewFirmwareDialog.this);
        ((DialogNewFirmwareBinding) bindView).messageText.setOnClickListener(NewFirmwareDialog.this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closing. When no listener is set, a tap only closes the dialog.
        dismissAllowingStateLoss();
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }
}
