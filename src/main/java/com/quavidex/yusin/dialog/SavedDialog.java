/*
 * Shows a short notice whose text comes from messageResId, then closes itself. A DismissDialogTask
 * built around this dialog is posted on the message view with a 1000 ms delay, so the dialog
 * disappears about one second after its content is set up.
 */
package com.quavidex.yusin.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.baselibrary.dialog.BaseDialogFragment;
import com.quavidex.yusin.databinding.DialogSavedBinding;

public class SavedDialog
        extends BaseDialogFragment {

    /**
     * Must be set to a valid string resource before the view is created: initAllMembersData passes
     * it to setText(int), which throws if no string has that ID.
     */
    public int messageResId;

    @Override
    public ViewBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // 加载布局并绑定控件
        View root = inflater.inflate(2131427400, container, false);
        // The message view is required; without it the fragment fails with the missing resource's
        // name before any text is set.
        TextView messageText = ViewBindings.findChildViewById(root, 2131231298);
        if (messageText == null) {
            String resourceName = root.getResources().getResourceName(2131231298);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new DialogSavedBinding((LinearLayout) root, messageText);
    }

    @Override
    public void initAllMembersData(View view, @Nullable Bundle savedInstanceState) {
        ((DialogSavedBinding) bindView).messageText.setText(messageResId);
        ((DialogSavedBinding) bindView).messageText.postDelayed(new DismissDialogTask(SavedDialog.this), 1000);
    }

}
