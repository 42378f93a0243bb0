/*
 * Shows a bottom sheet with an animated image and text views. getViewBinding inflates the layout
 * and checks four child views in order, throwing with the first missing one's resource name.
 * initAllMembersData wires two views to onClick and starts the image's frame animation. onClick
 * always dismisses and opens the Wi-Fi settings screen only for one view ID, and onDestroy stops
 * the animation.
 */
package com.quavidex.yusin.dialog;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavidex.baselibrary.dialog.BaseBottomSheetDialog;
import com.quavidex.yusin.databinding.DialogDeviceConnectBinding;

public class DeviceConnectDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    /**
     * Set in initAllMembersData and cleared in onDestroy; the null check there covers a
     * destruction that happens before the animation was ever started.
     */
    public AnimationDrawable loadingAnimation;

    @Override
    public ViewBinding getViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(2131427389, container, false);
        // Tracks the ID being looked up so the exception names the first view not found.
        int missingId = 2131230994;
        ImageView iconImage = ViewBindings.findChildViewById(view, 2131230994);
        if (iconImage != null) {
            missingId = 2131231267;
            TextView titleText = ViewBindings.findChildViewById(view, 2131231267);
            if (titleText != null) {
                missingId = 2131231270;
                TextView messageText = ViewBindings.findChildViewById(view, 2131231270);
                if (messageText != null) {
                    missingId = 2131231298;
                    TextView contentText = ViewBindings.findChildViewById(view, 2131231298);
                    if (contentText != null) {
                        return new DialogDeviceConnectBinding((LinearLayout) view, iconImage, titleText,
                                messageText, contentText);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initAllMembersData(View rootView, Bundle savedInstanceState) {
        ((DialogDeviceConnectBinding) bindView).titleText.setOnClickListener(this);
        ((DialogDeviceConnectBinding) bindView).tipMsg.setOnClickListener(this);
        ((DialogDeviceConnectBinding) bindView).imageView.setImageResource(2131165269);
        // The cast needs the drawable just set to be an AnimationDrawable; any other drawable type
        // throws ClassCastException here.
        loadingAnimation = (AnimationDrawable) ((DialogDeviceConnectBinding) bindView).imageView.getDrawable();
        loadingAnimation.start();
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first for every clicked view, so a click on the other wired view just
        // closes the sheet.
        dismissAllowingStateLoss();

        // The ID compared here is the same one looked up for messageText in getViewBinding.
        if (v.getId() == 2131231270) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    @Override
    public void onDestroy() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        loadingAnimation = null;
        super.onDestroy();
    }
}
