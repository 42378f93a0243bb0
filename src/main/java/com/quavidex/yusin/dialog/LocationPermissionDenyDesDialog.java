/*
 * Dialog fragment that inflates a layout with three required text views and attaches a
 * ViewClickListener, built around this dialog, to the first of them. getViewBinding checks the
 * views in a fixed order and stops at the first one missing. initAllMembersData reads the
 * inherited bindView cast to DialogLoacationPermissionDenyDesBinding.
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
import com.quavidex.yusin.databinding.DialogLoacationPermissionDenyDesBinding;

import app.handlers.ViewClickListener;

public class LocationPermissionDenyDesDialog
        extends BaseDialogFragment {

    public static final int NO_STATE = 0;

    @Override
    public ViewBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // 加载布局并绑定控件，缺少控件时报出其ID
        View root = inflater.inflate(2131427394, container, false);
        // missingId is updated before each lookup, so it always holds the ID last looked up. If
        // the first two views are found but the third is not, the shared throw below names the
        // third.
        int missingId = 2131231271;
        TextView descriptionText = ViewBindings.findChildViewById(root, missingId);
        if (descriptionText != null) {
            missingId = 2131231278;
            TextView titleText = ViewBindings.findChildViewById(root, missingId);
            if (titleText != null) {
                missingId = 2131231298;
                TextView messageText = ViewBindings.findChildViewById(root, missingId);
                if (messageText != null) {
                    // The views are passed to the binding constructor in the same order they were
                    // checked.
                    return new DialogLoacationPermissionDenyDesBinding((FrameLayout) root, descriptionText, titleText, messageText);
                }
            }
        }
        // Reached only after a null lookup; the message gives the resource name of the ID that
        // failed.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initAllMembersData(View view, @Nullable Bundle savedInstanceState) {
        ((DialogLoacationPermissionDenyDesBinding) bindView).descriptionText.setOnClickListener(new ViewClickListener(LocationPermissionDenyDesDialog.this));
    }
}
