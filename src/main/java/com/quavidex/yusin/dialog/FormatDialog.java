/*
 * Shows a dialog with two clickable TextViews and forwards each click after closing.
 * getViewBinding inflates the layout and checks one LinearLayout and three TextViews in order,
 * throwing with the resource name of the first one missing. initAllMembersData sends both buttons
 * to onClick.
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
import com.quavidex.yusin.databinding.DialogFormatBinding;

public class FormatDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public ViewBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(2131427392, container, false);
        // Set before each lookup so the exception names the view that was not found.
        int missingId = 2131231037;
        LinearLayout layout = ViewBindings.findChildViewById(view, 2131231037);
        if (layout != null) {
            missingId = 2131231267;
            TextView firstText = ViewBindings.findChildViewById(view, 2131231267);
            if (firstText != null) {
                missingId = 2131231269;
                TextView secondText = ViewBindings.findChildViewById(view, 2131231269);
                if (secondText != null) {
                    missingId = 2131231273;
                    TextView thirdText = ViewBindings.findChildViewById(view, 2131231273);
                    if (thirdText != null) {
                        return new DialogFormatBinding((FrameLayout) view, layout, firstText, secondText, thirdText);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initAllMembersData(View rootView, Bundle savedInstanceState) {
        ((DialogFormatBinding) bindView).cancelText.setOnClickListener(this);
        ((DialogFormatBinding) bindView).confirmText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses whichever button was pressed, then passes the clicked view on so the receiver
        // can tell the buttons apart by it.
        dismissAllowingStateLoss();
        // onClickListener is inherited and may be unset, in which case the click only closes the
        // dialog.
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }
}
