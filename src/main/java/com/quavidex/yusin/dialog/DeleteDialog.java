/*
 * Shows a dialog with a message and cancel and delete buttons, built from an inflated layout with
 * three TextViews. getViewBinding inflates the layout and checks the views in order, throwing with
 * the resource name of the first one missing. initAllMembersData then wires both buttons to
 * DialogButtonClickListener and, when messageResId was set, replaces the message text.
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
import com.quavidex.yusin.databinding.DialogDeleteBinding;
import listener.DialogButtonClickListener;

public class DeleteDialog extends BaseDialogFragment {

    public static final int DEFAULT_MESSAGE = 0;
    /**
     * Read only once, in initAllMembersData, so it has to be assigned before that runs; a later
     * change does not update the shown text.
     */
    public int messageResId = 0;
    public OnDeleteListener listener;

    @Override
    public ViewBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Passing container with attachToRoot false lets its layout params apply without adding
        // the view to it.
        View view = inflater.inflate(2131427388, container, false);
        // Updated before each lookup so that, when one fails, it holds that view's ID. For
        // example, if the second lookup returns null, the message names the second ID and the
        // third lookup is never tried.
        int missingId = 2131231267;
        TextView cancelText = ViewBindings.findChildViewById(view, 2131231267);
        if (cancelText != null) {
            missingId = 2131231278;
            TextView deleteText = ViewBindings.findChildViewById(view, 2131231278);
            if (deleteText != null) {
                missingId = 2131231298;
                TextView messageText = ViewBindings.findChildViewById(view, 2131231298);
                if (messageText != null) {
                    return new DialogDeleteBinding((FrameLayout) view, cancelText, deleteText, messageText);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Both clicks go to DialogButtonClickListener, told apart by the second argument: 0 for
     * cancelText and 1 for deleteText.
     */
    @Override
    public void initAllMembersData(View rootView, Bundle savedInstanceState) {
        ((DialogDeleteBinding) bindView).cancelText.setOnClickListener(new DialogButtonClickListener(this, 0));
        ((DialogDeleteBinding) bindView).deleteText.setOnClickListener(new DialogButtonClickListener(this, 1));

        // DEFAULT_MESSAGE means no custom text was set, so the layout's own text is kept.
        if (messageResId != DEFAULT_MESSAGE) {
            ((DialogDeleteBinding) bindView).messageText.setText(messageResId);
        }
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
