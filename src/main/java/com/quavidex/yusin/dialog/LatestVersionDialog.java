/*
 * Dialog fragment that inflates a layout holding one required text view, registers itself as that
 * view's click listener, and closes when the view is tapped. initAllMembersData casts the
 * inherited bindView field to DialogLatestVersionBinding, so that field must hold a binding of
 * that type when it runs.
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
import com.quavidex.yusin.databinding.DialogLatestVersionBinding;

/**
 * @Description: 最新版本
 */
public class LatestVersionDialog
        extends BaseDialogFragment
        implements View.OnClickListener {

    @Override
    public ViewBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // 加载布局并绑定控件
        View root = inflater.inflate(2131427393, container, false);
        TextView versionText = ViewBindings.findChildViewById(root, 2131231269);
        // A null lookup means the inflated layout lacks the view, and the thrown message carries
        // that ID's resource name rather than the bare number.
        if (versionText == null) {
            String resourceName = root.getResources().getResourceName(2131231269);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new DialogLatestVersionBinding((FrameLayout) root, versionText);
    }

    @Override
    public void initAllMembersData(View view, @Nullable Bundle savedInstanceState) {
        ((DialogLatestVersionBinding) bindView).versionText.setOnClickListener(LatestVersionDialog.this);
    }

    @Override
    public void onClick(View v) {
        // dismissAllowingStateLoss does not throw if the fragment's state was already saved, so a
        // late tap still closes the dialog.
        dismissAllowingStateLoss();
    }
}
