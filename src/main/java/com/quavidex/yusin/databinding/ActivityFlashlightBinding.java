/*
 * Holds the flashlight screen's views in final fields, each set once from a constructor argument.
 * Several fields share one argument, so a change made through one of them shows in the others.
 * Field names do not always match the parameter names; the constructor's assignments decide which
 * view each field holds, and those are what to trust when wiring the screen.
 */
package com.quavidex.yusin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.quavidex.yusin.widget.MJPEGView;

/**
 * Holds the views of the flashlight screen. FlashlightActivity looks each one up and passes them
 * in the order of the constructor. The mode button (iv_mode) shows the light mode, so
 * typeImageView, lightModeImage and statusIcon are the same view; tv_time is both the locked
 * screen's recording panel and its time.
 */
public final class ActivityFlashlightBinding implements ViewBinding {
    /**
     * The outermost view; getRoot returns it.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView albumImageView;

    @NonNull
    public final ImageView batteryImageView;

    /**
     * Shown selected in round shape.
     */
    @NonNull
    public final ImageView roundImageView;

    /**
     * Hidden while the screen is locked.
     */
    @NonNull
    public final ImageView controlLayout;

    @NonNull
    public final ImageView switchImageView;

    /**
     * The zoom-in button (iv_zoom_in): disabled at the largest zoom, 3.
     */
    @NonNull
    public final ImageView zoomOutView;

    @NonNull
    public final ImageView typeImageView;

    @NonNull
    public final ImageView lightModeImage;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final ImageView lockImageView;

    @NonNull
    public final ImageView mirrorImageView;

    /**
     * The zoom-out button (iv_zoom_out): disabled at the smallest zoom, 0.
     */
    @NonNull
    public final ImageView zoomInView;

    @NonNull
    public final ImageView rotateImageView;

    /**
     * The record button at the bottom; hidden while the screen is locked.
     */
    @NonNull
    public final ImageView cameraImageView;

    /**
     * The record button among the actions; shown selected while recording.
     */
    @NonNull
    public final ImageView recordingImageView;

    /**
     * The low-battery warning.
     */
    @NonNull
    public final LinearLayout batteryLayout;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final LinearLayout optionLayout;

    @NonNull
    public final LinearLayout recordingInfoLayout;

    @NonNull
    public final TextView powerStandbyTextView;

    @NonNull
    public final TextView recordTimeText;

    /**
     * The same TextView as recordingLayout.
     */
    @NonNull
    public final TextView timeTextView;

    /**
     * Declared a TextView: it holds the time text, not a layout.
     */
    @NonNull
    public final TextView recordingLayout;

    /**
     * The date and time of the picture.
     */
    @NonNull
    public final TextView dateTextView;

    @NonNull
    public final MJPEGView previewView;

    /**
     * Arguments must come in exactly this order; many share the type ImageView or LinearLayout, so
     * a swap would not be caught by the compiler.
     */
    public ActivityFlashlightBinding(@NonNull FrameLayout rootView, @NonNull ImageView albumView,
            @NonNull ImageView backView, @NonNull ImageView batteryView,
            @NonNull ImageView controlView, @NonNull ImageView switchView,
            @NonNull ImageView zoomInButton, @NonNull ImageView modeView,
            @NonNull ImageView lockView, @NonNull ImageView mirrorView,
            @NonNull ImageView zoomOutButton, @NonNull ImageView rotateView,
            @NonNull ImageView photoView, @NonNull ImageView bottomRecordView,
            @NonNull ImageView roundView, @NonNull ImageView recordView,
            @NonNull LinearLayout lowBatteryLayout, @NonNull LinearLayout actionLayout,
            @NonNull LinearLayout optionLayout, @NonNull LinearLayout recordingInfoLayout,
            @NonNull LinearLayout powerLayout, @NonNull LinearLayout playbackLayout,
            @NonNull LinearLayout menuLayout, @NonNull TextView powerText,
            @NonNull TextView recordTimeText, @NonNull TextView timeText,
            @NonNull TextView dateText, @NonNull MJPEGView previewView) {
        this.rootView = rootView;
        this.albumImageView = albumView;
        this.batteryImageView = batteryView;
        this.roundImageView = roundView;
        this.controlLayout = controlView;
        this.switchImageView = switchView;
        // zoomOutView takes the zoom-in button argument, and zoomInView below takes the zoom-out
        // one.
        this.zoomOutView = zoomInButton;
        // The one mode view is stored three times, so setting its image or state through any of
        // these fields changes the same button.
        this.typeImageView = modeView;
        this.lightModeImage = modeView;
        this.statusIcon = modeView;
        this.lockImageView = lockView;
        this.mirrorImageView = mirrorView;
        this.zoomInView = zoomOutButton;
        this.rotateImageView = rotateView;
        // The bottom record button becomes cameraImageView and the action-row record button
        // becomes recordingImageView.
        this.cameraImageView = bottomRecordView;
        this.recordingImageView = recordView;
        // The low-battery layout argument becomes batteryLayout.
        this.batteryLayout = lowBatteryLayout;
        this.actionLayout = actionLayout;
        this.optionLayout = optionLayout;
        this.recordingInfoLayout = recordingInfoLayout;
        // powerStandbyTextView takes the power text argument.
        this.powerStandbyTextView = powerText;
        this.recordTimeText = recordTimeText;
        this.timeTextView = timeText;
        // timeText fills both timeTextView and recordingLayout, so hiding the recording panel also
        // hides the time.
        this.recordingLayout = timeText;
        this.dateTextView = dateText;
        this.previewView = previewView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
