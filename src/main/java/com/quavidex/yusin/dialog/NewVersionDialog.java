/*
 * Dialog fragment that shows version details: a title filled with the name from
 * VersionProvider.getVersionName(), plus a version text and a content text that both send taps to
 * onClick. Any tap on either view closes the dialog, but only a tap on the content text is
 * forwarded to the inherited onClickListener. initAllMembersData casts the inherited bindView to
 * DialogNewVersionBinding.
 */
package com.quavidex.yusin.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.baselibrary.dialog.BaseDialogFragment;
import com.quavidex.yusin.R;
import com.quavidex.yusin.databinding.DialogNewVersionBinding;

import utils.VersionProvider;

public class NewVersionDialog
        extends BaseDialogFragment
        implements View.OnClickListener {

    @Override
    public ViewBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // 加载布局并绑定控件，缺少控件时报出其ID
        View root = inflater.inflate(2131427398, container, false);
        // Four views are checked in a fixed order (a LinearLayout, then three text views), and
        // missingId always holds the current one. If the layout and title are found but the
        // version text is not, the exception names the version text's ID.
        int missingId = 2131231037;
        LinearLayout contentLayout = ViewBindings.findChildViewById(root, missingId);
        if (contentLayout != null) {
            missingId = 2131231273;
            TextView titleText = ViewBindings.findChildViewById(root, missingId);
            if (titleText != null) {
                missingId = 2131231282;
                TextView versionText = ViewBindings.findChildViewById(root, missingId);
                if (versionText != null) {
                    missingId = 2131231302;
                    TextView contentText = ViewBindings.findChildViewById(root, missingId);
                    if (contentText != null) {
                        return new DialogNewVersionBinding((FrameLayout) root, contentLayout, titleText, versionText, contentText);
                    }
                }
            }
        }
        // Any failed lookup ends here with the resource name of the view that was missing.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initAllMembersData(View view, @Nullable Bundle savedInstanceState) {
        ((DialogNewVersionBinding) bindView).versionText.setOnClickListener(NewVersionDialog.this);
        ((DialogNewVersionBinding) bindView).contentText.setOnClickListener(NewVersionDialog.this);

        ((DialogNewVersionBinding) bindView).titleText.setText(getString(2131689523,
                VersionProvider.getVersionName()));
    }

    @Override
    public void onClick(View v) {
        // Dismissal runs for every tap, before the view is checked.
        dismissAllowingStateLoss();
        // Only the content text reaches the listener. A tap on the version text closes the dialog
        // without notifying anyone.
        if (v.getId() == R.id.contentText) {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }
    }
}
