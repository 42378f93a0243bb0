/*
 * Builds a DialogFragment from a subclass's view binding: onCreateView stores the binding from
 * getViewBinding and returns its root, then onViewCreated calls initAllMembersData, so subclasses
 * set up their views with bindView already set. The setters only store options; onStart applies
 * the outside-touch and background settings when the dialog starts, so they must be set before the
 * dialog is shown. onDismiss passes the dismissal on to the stored listener.
 */
package com.quavidex.baselibrary.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

/**
 * Base for dialogs whose layout comes from a view binding: the subclass builds the binding, then
 * sets up its views against it.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onCreateView; null until the view is created.
     */
    public ViewBinding bindView;
    public OnDismissListener onDismissListener;
    /** Told of the taps on the dialog's buttons. */
    public View.OnClickListener onClickListener;
    /**
     * Defaults to true, so a tap outside closes the dialog unless this is turned off.
     */
    public boolean canceledOnTouchOutside = true;
    public boolean transparentBackground;

    /**
     * Must return a binding; its root becomes the dialog's content.
     */
    public abstract ViewBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void initAllMembersData(View view, @Nullable Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bindView = getViewBinding(inflater, container);
        return bindView.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAllMembersData(view, savedInstanceState);
    }

    public void showDialog(FragmentManager manager) {
        // The class's simple name is the fragment tag, so all dialogs of one class share a tag.
        show(manager, getClass().getSimpleName());
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Only stored; each subclass decides which of its views report to it.
        this.onClickListener = listener;
    }

    /**
     * Whether the back key closes the dialog.
     */
    public void setCanceledOnBack(boolean cancel) {
        setCancelable(cancel);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        // Takes effect at the next onStart, not on a dialog that is already showing.
        this.canceledOnTouchOutside = cancel;
    }

    public void setTransparentBackground(boolean transparent) {
        this.transparentBackground = transparent;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (transparentBackground) {
                // Replaces the window's default background so only the layout's own shapes show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener runs after the framework's dismiss handling; with no listener nothing more
        // happens.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
