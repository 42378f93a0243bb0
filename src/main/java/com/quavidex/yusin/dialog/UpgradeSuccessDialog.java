/*
 * Dialog fragment with one required text view that sends taps to onClick. Each tap closes the
 * dialog, then passes the tapped view to the inherited onClickListener when one is set.
 * initAllMembersData casts the inherited bindView to DialogUpgradeSuccessBinding.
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
import com.quavidex.yusin.databinding.DialogUpgradeSuccessBinding;

public class UpgradeSuccessDialog
        extends BaseDialogFragment
        implements View.OnClickListener {

    @Override
    public ViewBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // 加载布局并绑定控件
        View root = inflater.inflate(2131427403, container, false);
        TextView messageText = ViewBindings.findChildViewById(root, 2131231269);
        // When the layout lacks this view, the exception carries its resource name.
        if (messageText == null) {
            String resourceName = root.getResources().getResourceName(2131231269);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new DialogUpgradeSuccessBinding((FrameLayout) root, messageText);
    }

    @Override
    public void initAllMembersData(View view, @Nullable Bundle savedInstanceState) {
        ((DialogUpgradeSuccessBinding) bindView).messageText.setOnClickListener(UpgradeSuccessDialog.this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs, even if state was already saved.
        dismissAllowingStateLoss();
        // A null listener is skipped, so the tap then only closes the dialog.
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }
}
