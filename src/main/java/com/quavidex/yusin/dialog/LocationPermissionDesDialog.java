/*
 * Dialog fragment that inflates a layout with three required text views and puts a
 * ViewClickListener, built around this dialog, on the first of them. getViewBinding checks the
 * views one by one and stops at the first missing one. initAllMembersData casts the inherited
 * bindView to DialogLoacationPermissionDesBinding. The public callback field is typed by the
 * nested Callback interface.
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
import com.quavidex.yusin.databinding.DialogLoacationPermissionDesBinding;

import app.handlers.ViewClickListener;

public class LocationPermissionDesDialog
        extends BaseDialogFragment {

    public Callback callback;

    @Override
    public ViewBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // 加载布局并绑定控件，缺少控件时报出其ID
        View root = inflater.inflate(2131427395, container, false);
        // Each lookup first stores its ID in missingId. If the second view is absent, the third is
        // never looked up and the exception names the second.
        int missingId = 2131231271;
        TextView descriptionText = ViewBindings.findChildViewById(root, missingId);
        if (descriptionText != null) {
            missingId = 2131231278;
            TextView titleText = ViewBindings.findChildViewById(root, missingId);
            if (titleText != null) {
                missingId = 2131231298;
                TextView messageText = ViewBindings.findChildViewById(root, missingId);
                if (messageText != null) {
                    // All three views were found, so the binding gets the root cast to FrameLayout
                    // plus the views in lookup order.
                    return new DialogLoacationPermissionDesBinding((FrameLayout) root, descriptionText, titleText, messageText);
                }
            }
        }
        // Shared failure path for any of the three lookups; it names the ID that came back null.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initAllMembersData(View view, @Nullable Bundle savedInstanceState) {
        ((DialogLoacationPermissionDesBinding) bindView).descriptionText.setOnClickListener(new ViewClickListener(LocationPermissionDesDialog.this));
    }

    public interface Callback {
    }
}
