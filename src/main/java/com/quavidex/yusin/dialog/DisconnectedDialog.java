/*
 * Shows a dialog whose layout binds only a root view. Once set up, it posts a DismissDialogTask
 * for this dialog to run on that root 2000 ms later.
 */
package com.quavidex.yusin.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavidex.baselibrary.dialog.BaseDialogFragment;
import com.quavidex.yusin.databinding.DialogDisconnectedBinding;

import java.util.Objects;

public class DisconnectedDialog extends BaseDialogFragment {

    @Override
    public ViewBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(2131427390, container, false);
        // Throws NullPointerException with the message rootView if inflation returned null, before
        // the cast below.
        Objects.requireNonNull(view, "rootView");
        return new DialogDisconnectedBinding((FrameLayout) view);
    }

    @Override
    public void initAllMembersData(View rootView, Bundle savedInstanceState) {
        ((DialogDisconnectedBinding) bindView).rootView.postDelayed(
                new DismissDialogTask(this),
                2000L
        );
    }
}
