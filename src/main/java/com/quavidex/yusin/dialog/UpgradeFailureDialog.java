/*
 * Dialog fragment that inflates a layout with one required text view, listens for taps on it, and
 * closes itself on any tap. No outside listener is notified. initAllMembersData casts the
 * inherited bindView to DialogUpgradeFailureBinding.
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
import com.quavidex.yusin.databinding.DialogUpgradeFailureBinding;

public class UpgradeFailureDialog
        extends BaseDialogFragment
        implements View.OnClickListener {

    @Override
    public ViewBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // 加载布局并绑定控件
        View root = inflater.inflate(2131427401, container, false);
        TextView messageText = ViewBindings.findChildViewById(root, 2131231269);
        // A null result means the layout lacks the view; the exception message gives its resource
        // name.
        if (messageText == null) {
            String resourceName = root.getResources().getResourceName(2131231269);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new DialogUpgradeFailureBinding((FrameLayout) root, messageText);
    }

    @Override
    public void initAllMembersData(View view, @Nullable Bundle savedInstanceState) {
        ((DialogUpgradeFailureBinding) bindView).messageText.setOnClickListener(UpgradeFailureDialog.this);
    }

    @Override
    public void onClick(View v) {
        // dismissAllowingStateLoss still closes the dialog when a tap arrives after the fragment's
        // state was saved, instead of throwing.
        dismissAllowingStateLoss();
    }
}
