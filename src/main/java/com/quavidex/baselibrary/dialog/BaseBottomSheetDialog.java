/*
 * Pins the dialog's window to the bottom of the screen at full width and content height each time
 * it starts, after the base class has applied its touch and background settings.
 */
package com.quavidex.baselibrary.dialog;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A {@link BaseDialogFragment} that sits at the bottom of the screen, across its width.
 */
public abstract class BaseBottomSheetDialog extends BaseDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
