/*
 * Drives a live camera screen: the preview comes from the binding's MJPEGView, and the overridden
 * apply, update and recording hooks mirror device state onto buttons and layouts. initCamera sends
 * the start command and wires the buttons. onResult resends that command up to three times on
 * failure; on success it stores the SD status and feeds the device's mode into onModeChanged. Mode
 * changes reach FlashlightStateConsumer on the main thread only while timerEnabled is true, and
 * startTimer clears that flag and schedules FlashlightResultConsumer two seconds later. onClick
 * gates every action except back on the camera being open and no frame being awaited, and most
 * actions also on not recording.
 */
package com.quavidex.yusin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import popup.ModePopupWindow;

import com.quavidex.dalrilia.bean.ResultBean;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.baselibrary.utils.DensityUtil;
import com.quavidex.baselibrary.utils.ToastHelper;
import com.quavidex.yusin.R;
import com.quavidex.yusin.databinding.ActivityFlashlightBinding;
import com.quavidex.yusin.widget.MJPEGView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import splitinstall.CommandHelper;

import app.handlers.ClearRefOnDismissListener;
import app.handlers.FlashlightResultConsumer;
import app.handlers.FlashlightStateConsumer;
import app.handlers.ViewClickListener;

public class FlashlightActivity extends BaseCameraActivity<ActivityFlashlightBinding> {
    /**
     * The constructor assigns this mode to currentMode before any reply arrives from the device.
     */
    public final static int DEFAULT_MODE = 0;

    /**
     * Created in initCamera; onPrepare formats the current date with it, so it must exist by then.
     */
    public SimpleDateFormat timeFormat;
    /**
     * Non-null only while a mode popup opened by onClick has not been cleared; dismissModePopup
     * dismisses and clears it.
     */
    public ModePopupWindow popupWindow = null;
    /**
     * Last mode seen; onModeChanged compares against it to drop repeats, and onClick passes it to
     * the popup.
     */
    public int currentMode;
    /**
     * Gate for onModeChanged: while false, mode reports are ignored and currentMode is left
     * unchanged. startTimer sets it to false.
     */
    public boolean timerEnabled;
    /**
     * SD card status from the last successful 10009 result; onClick maps 1 to opening playback,
     * maps 0, 2 and 3 to different toasts, and ignores any other value.
     */
    public int sdStatus = 0;
    /**
     * Counts resends of the start command after failed 10009 results; onResult stops resending
     * once it reaches 3.
     */
    public int retryCount = 0;
    /**
     * Pending two-second timer from startTimer; it is disposed before a new one is scheduled and
     * in onDestroy.
     */
    public Disposable timerJob = null;

    public FlashlightActivity() {
        currentMode = DEFAULT_MODE;
        timerEnabled = true;
    }

    @Override
    public MJPEGView createPreviewView() {
        // Returns the binding's MJPEGView, so binding must already be inflated.
        return binding.previewView;
    }

    @Override
    public ActivityFlashlightBinding inflateBinding() {
        // As in other required-view lookups, id tracks the view being checked so the exception
        // names the first one missing; the root must be a FrameLayout.
        View view = getLayoutInflater().inflate(2131427358, null, false);
        int id = 2131230964;
        ImageView albumView = ViewBindings.findChildViewById(view, 2131230964);
        if (albumView != null) {
            id = 2131230965;
            ImageView backView = ViewBindings.findChildViewById(view, 2131230965);
            if (backView != null) {
                id = 2131230966;
                ImageView batteryView = ViewBindings.findChildViewById(view, 2131230966);
                if (batteryView != null) {
                    id = 2131230970;
                    ImageView roundView = ViewBindings.findChildViewById(view, 2131230970);
                    if (roundView != null) {
                        id = 2131230972;
                        ImageView switchView = ViewBindings.findChildViewById(view, 2131230972);
                        if (switchView != null) {
                            id = 2131230973;
                            ImageView zoomOutView = ViewBindings.findChildViewById(view, 2131230973);
                            if (zoomOutView != null) {
                                id = 2131230975;
                                ImageView typeView = ViewBindings.findChildViewById(view, 2131230975);
                                if (typeView != null) {
                                    id = 2131230978;
                                    ImageView lockView = ViewBindings.findChildViewById(view, 2131230978);
                                    if (lockView != null) {
                                        id = 2131230980;
                                        ImageView mirrorView = ViewBindings.findChildViewById(view, 2131230980);
                                        if (mirrorView != null) {
                                            id = 2131230981;
                                            ImageView zoomInView = ViewBindings.findChildViewById(view,
                                                    2131230981);
                                            if (zoomInView != null) {
                                                id = 2131230983;
                                                ImageView rotateView = ViewBindings.findChildViewById(view,
                                                        2131230983);
                                                if (rotateView != null) {
                                                    id = 2131230984;
                                                    ImageView recordingView = ViewBindings.findChildViewById(view,
                                                            2131230984);
                                                    if (recordingView != null) {
                                                        id = 2131230987;
                                                        ImageView cameraView = ViewBindings.findChildViewById(view,
                                                                2131230987);
                                                        if (cameraView != null) {
                                                            id = 2131230989;
                                                            ImageView controlView = ViewBindings.findChildViewById(view,
                                                                    2131230989);
                                                            if (controlView != null) {
                                                                id = 2131230995;
                                                                ImageView recordView = ViewBindings.findChildViewById(view,
                                                                        2131230995);
                                                                if (recordView != null) {
                                                                    id = 2131231003;
                                                                    LinearLayout batteryLayout = ViewBindings.findChildViewById(view,
                                                                            2131231003);
                                                                    if (batteryLayout != null) {
                                                                        id = 2131231012;
                                                                        LinearLayout actionLayout = ViewBindings.findChildViewById(view,
                                                                                2131231012);
                                                                        if (actionLayout != null) {
                                                                            id = 2131231015;
                                                                            LinearLayout optionLayout = ViewBindings.findChildViewById(view,
                                                                                    2131231015);
                                                                            if (optionLayout != null) {
                                                                                id = 2131231016;
                                                                                LinearLayout recordingInfoLayout = ViewBindings.findChildViewById(view,
                                                                                        2131231016);
                                                                                if (recordingInfoLayout != null) {
                                                                                    id = 2131231017;
                                                                                    LinearLayout powerLayout = ViewBindings.findChildViewById(view,
                                                                                            2131231017);
                                                                                    if (powerLayout != null) {
                                                                                        id = 2131231021;
                                                                                        LinearLayout playbackLayout = ViewBindings.findChildViewById(view,
                                                                                                2131231021);
                                                                                        if (playbackLayout != null) {
                                                                                            id = 2131231026;
                                                                                            LinearLayout menuLayout = ViewBindings.findChildViewById(view,
                                                                                                    2131231026);
                                                                                            if (menuLayout != null) {
                                                                                                id = 2131231265;
                                                                                                TextView powerText = ViewBindings.findChildViewById(view,
                                                                                                        2131231265);
                                                                                                if (powerText != null) {
                                                                                                id = 2131231283;
                                                                                                TextView recordTimeText = ViewBindings.findChildViewById(view,
                                                                                                        2131231283);
                                                                                                if (recordTimeText != null) {
                                                                                                id = 2131231296;
                                                                                                TextView timeText = ViewBindings.findChildViewById(view,
                                                                                                        2131231296);
                                                                                                if (timeText != null) {
                                                                                                id = 2131231297;
                                                                                                TextView dateText = ViewBindings.findChildViewById(view,
                                                                                                        2131231297);
                                                                                                if (dateText != null) {
                                                                                                id = 2131231316;
                                                                                                MJPEGView previewView = ViewBindings.findChildViewById(view,
                                                                                                        2131231316);
                                                                                                if (previewView != null) {
                                                                                                // All required children were found; they go to the
                                                                                                // constructor after the root, in this order, which
                                                                                                // must match its parameter order.
                                                                                                return new ActivityFlashlightBinding((FrameLayout) view,
                                                                                                        albumView, backView, batteryView, roundView, switchView,
                                                                                                        zoomOutView, typeView, lockView, mirrorView, zoomInView,
                                                                                                        rotateView, recordingView, cameraView, controlView, recordView,
                                                                                                        batteryLayout, actionLayout, optionLayout, recordingInfoLayout,
                                                                                                        powerLayout, playbackLayout, menuLayout, powerText,
                                                                                                        recordTimeText, timeText, dateText, previewView);
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initCamera(Bundle savedInstanceState) {
        // Uses the device's default locale; onPrepare relies on this being set.
        timeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        // Sent once here; failures come back through onResult, which resends it.
        DalriLiaManager.getInstance().sendCmd(CommandHelper.getStartCmd());
        // Every button of the screen reports to onClick.
        for (int id : new int[]{2131230965, 2131230978, 2131230995, 2131230987, 2131230989,
                2131230973, 2131230981, 2131230983, 2131230980, 2131230984, 2131230964, 2131231021,
                2131230975}) {
            // findViewById returns null for an id that is missing from the layout, and that would
            // throw here.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initViews() {
        timeEnabled = true;
        // Rotation is enabled only when DalriLiaManager's streamRequested is true, and round
        // starts off.
        rotationEnabled = DalriLiaManager.getInstance().streamRequested;
        roundEnabled = false;
    }

    @Override
    public void onPrepare() {
        // Shows the current date and time in timeFormat's yyyy/MM/dd HH:mm:ss form.
        binding.dateTextView.setText(timeFormat.format(new Date()));
    }

    @Override
    @SuppressLint("CheckResult")
    public void onModeChanged(int mode) {
        // Worked example: with currentMode 0 and timerEnabled true, a report of 2 sets currentMode
        // to 2 and posts 2. A second report of 2 is dropped, and any report made while
        // timerEnabled is false is dropped without touching currentMode.
        if (currentMode != mode && timerEnabled) {
            currentMode = mode;
            // observeOn delivers the value to the consumer on the Android main thread, whatever
            // thread reported the mode; the returned Disposable is not kept.
            Observable.just(mode).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FlashlightStateConsumer(this, mode));
        }
    }

    @Override
    public void onRecordingChanged(boolean recording) {
    }

    @Override
    public void updateBatteryView(int batteryStatus, int batteryArg) {
        // Passes this layout's battery image, standby text and battery layout to
        // updateBatteryIcon.
        updateBatteryIcon(batteryStatus, batteryArg, binding.batteryImageView,
                binding.powerStandbyTextView, binding.batteryLayout);
    }

    @Override
    public void applyRotation(boolean rotated) {
        binding.rotateImageView.setSelected(rotated);
    }

    @Override
    public void applyRound(boolean round) {
        binding.roundImageView.setSelected(round);
    }

    @Override
    public void applyZoom(int zoomState) {
        // Zoom state 0 dims and disables zoomInView, 3 does the same to zoomOutView, and 1 or 2
        // leave both active. Each else branch restores alpha 1, so a button recovers once the
        // state moves off its limit.
        if (zoomState == 0) {
            binding.zoomInView.setEnabled(false);
            binding.zoomInView.setAlpha(0.5f);
        } else {
            binding.zoomInView.setEnabled(true);
            binding.zoomInView.setAlpha(1.0f);
        }
        if (zoomState == 3) {
            binding.zoomOutView.setEnabled(false);
            binding.zoomOutView.setAlpha(0.5f);
        } else {
            binding.zoomOutView.setEnabled(true);
            binding.zoomOutView.setAlpha(1.0f);
        }
    }

    @Override
    public void applyEffect(int effectStyle) {
        // Any effect style except -1 marks the switch view selected.
        binding.switchImageView.setSelected(effectStyle != -1);
    }

    @Override
    public void applyMirror(boolean mirrored) {
        binding.mirrorImageView.setSelected(mirrored);
    }

    @Override
    public void applyLock(boolean locked) {
        binding.lockImageView.setSelected(locked);
        // Locking hides the controls; while recording, recordingInfoLayout gives way to
        // recordingLayout, so one recording indicator stays visible.
        if (locked) {
            binding.controlLayout.setVisibility(View.GONE);
            binding.actionLayout.setVisibility(View.GONE);
            binding.recordingInfoLayout.setVisibility(View.GONE);
            binding.optionLayout.setVisibility(View.GONE);
            binding.cameraImageView.setVisibility(View.INVISIBLE);
            binding.albumImageView.setVisibility(View.INVISIBLE);
            if (recording) {
                binding.recordingLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Unlocking reverses this and brings back recordingInfoLayout only when recording.
            binding.recordingLayout.setVisibility(View.GONE);
            binding.controlLayout.setVisibility(View.VISIBLE);
            binding.actionLayout.setVisibility(View.VISIBLE);
            binding.optionLayout.setVisibility(View.VISIBLE);
            binding.cameraImageView.setVisibility(View.VISIBLE);
            binding.albumImageView.setVisibility(View.VISIBLE);
            if (recording) {
                binding.recordingInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showRecordTime(String timeText) {
        // Both time views get the same text, so whichever recording layout applyLock shows is
        // current.
        binding.timeTextView.setText(timeText);
        binding.recordTimeText.setText(timeText);
    }

    @Override
    public void setRecordingUi(boolean recording) {
        if (recording) {
            // Starting resets both time views to 00:00, so the time of an earlier recording is not
            // shown.
            binding.timeTextView.setText("00:00");
            binding.recordTimeText.setText("00:00");
            binding.recordingImageView.setSelected(true);
            binding.recordingInfoLayout.setVisibility(View.VISIBLE);
        } else {
            // Stopping hides both recording layouts, whatever the lock state.
            binding.recordingImageView.setSelected(false);
            binding.recordingInfoLayout.setVisibility(View.GONE);
            binding.recordingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(ResultBean resultBean) {
        // Only code 10009 is handled; other results fall through.
        switch (resultBean.getCode()) {
            case 10009:
                if (!resultBean.isSuccess()) {
                    // At most three resends: with retryCount at 0, 1 or 2 a failure resends and
                    // increments it, and once it is 3 further failures are ignored.
                    if (retryCount < 3) {
                        retryCount++;
                        DalriLiaManager.getInstance().sendCmd(CommandHelper.getStartCmd());
                    }
                    return;
                }
                JSONObject jsonObject = resultBean.getJsonObject();
                if (jsonObject == null) {
                    return;
                }
                // Missing keys fall back to defaults: sdstatu becomes 0, which onClick answers
                // with a toast, and mode becomes currentMode, which onModeChanged ignores as no
                // change.
                sdStatus = jsonObject.optInt("sdstatu", 0);
                // The reply also holds the device's light mode.
                onModeChanged(jsonObject.optInt("mode", currentMode));
                break;
        }
    }

    public final void dismissModePopup() {
        // Dismisses any open popup and clears the reference; with no popup open it does nothing.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    public final void startTimer() {
        // Any earlier timer is cancelled, so only one is pending and its consumer cannot fire
        // twice.
        if (timerJob != null) {
            if (!timerJob.isDisposed()) {
                timerJob.dispose();
            }
        }
        timerJob = null;
        // Mode reports are ignored from here until timerEnabled is set back to true.
        timerEnabled = false;
        // Flowable.timer emits once after two seconds on RxJava's computation scheduler by
        // default, so FlashlightResultConsumer with 1 runs off the main thread.
        timerJob = Flowable.timer(2L, TimeUnit.SECONDS).subscribe(new FlashlightResultConsumer(this, 1));
    }

    @Override
    public void onDisconnected() {
        // The popup is closed before the base class handles the disconnect.
        dismissModePopup();
        super.onDisconnected();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onFrameStalled() {
        // Posts FlashlightResultConsumer with 0 to the main thread before the base class's stall
        // handling runs.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new FlashlightResultConsumer(this, 0));
        super.onFrameStalled();
    }

    /**
     * No state beyond the base class's is saved or restored here.
     */
    @Override
    public void saveExtraState(Bundle outState) {
    }

    @Override
    public void restoreExtraState(Bundle savedInstanceState) {
    }

    @Override
    public void onConnectionChanged(boolean connected) {
    }

    @Override
    public void onClick(View view) {
        // Back works in every state; all other buttons need the camera open and no frame being
        // awaited.
        if (view.getId() == 2131230965) {
            handleBackPress();
        } else if (cameraOpened && !waitingFrame) {
            if (view.getId() == 2131230978) {
                toggleLock();
            } else if (view.getId() == 2131230995 || view.getId() == 2131230987) {
                startRecording();
            } else if (!recording) {
                if (view.getId() == 2131230989) {
                    toggleRound();
                } else if (view.getId() == 2131230973) {
                    zoomIn();
                } else if (view.getId() == 2131230981) {
                    zoomOut();
                } else if (view.getId() == 2131230983) {
                    toggleOrientation();
                } else if (view.getId() == 2131230980) {
                    toggleMirror();
                } else if (view.getId() == 2131230984) {
                    capturePhoto();
                } else if (view.getId() == 2131230964) {
                    GalleryAlbumActivity.start(this);
                } else if (view.getId() == 2131231021) {
                    // Playback opens only for SD status 1; statuses 0, 2 and 3 each show a
                    // different string resource.
                    if (sdStatus == 1) {
                        startActivity(new Intent(this, PlaybackActivity.class));
                    } else if (sdStatus == 0) {
                        ToastHelper.showToast(this, getString(2131689687));
                    } else if (sdStatus == 2) {
                        ToastHelper.showToast(this, getString(2131689685));
                    } else if (sdStatus == 3) {
                        ToastHelper.showToast(this, getString(2131689686));
                    }
                } else if (view.getId() == 2131230975) {
                    // The popup starts on the current mode, and both its click listener and its
                    // dismiss listener are given this activity.
                    popupWindow = new ModePopupWindow(this, currentMode);
                    popupWindow.listener = new ViewClickListener(this);
                    popupWindow.setOnDismissListener(new ClearRefOnDismissListener(this));
                    int x;
                    int y;
                    // getLocationInWindow puts x at index 0 and y at index 1 in window
                    // coordinates, and showAtLocation with NO_GRAVITY uses the same coordinates
                    // for its offsets.
                    int[] fromlocation = new int[2];
                    binding.typeImageView.getLocationInWindow(fromlocation);

                    // Portrait: centered below the anchor; landscape: to the right of it
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        // Worked example: with widthPixels 1080 and dp2px(133.0F) returning 399, x
                        // is 540 - 399 = 141; y is the anchor's bottom plus dp2px(12.0F).
                        x = dm.widthPixels / 2 - DensityUtil.dp2px(133.0F);
                        y = fromlocation[1] + binding.typeImageView.getHeight() + DensityUtil.dp2px(12.0F);
                        popupWindow.setAnimationStyle(R.style.FlashlightModePopVertical);
                    } else {
                        // Here x is the anchor's right edge plus dp2px(12.0F), and y is its
                        // vertical centre minus dp2px(54.0F).
                        x = fromlocation[0] + binding.typeImageView.getWidth() + DensityUtil.dp2px(12.0F);
                        y = fromlocation[1] + binding.typeImageView.getHeight() / 2 - DensityUtil.dp2px(54.0F);
                        popupWindow.setAnimationStyle(R.style.FlashlightModePopHorizontal);
                    }

                    popupWindow.showAtLocation(binding.typeImageView, Gravity.NO_GRAVITY, x, y);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a pending timer so its consumer does not run after destruction, and closes any
        // open popup before the base class tears down.
        if (timerJob != null) {
            if (!timerJob.isDisposed()) {
                timerJob.dispose();
            }
        }
        timerJob = null;
        dismissModePopup();
        super.onDestroy();
    }
}
