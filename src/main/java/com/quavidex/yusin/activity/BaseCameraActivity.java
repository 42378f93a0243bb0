/*
 * Runs a live camera preview screen whose subclasses supply the layout, the preview view and the
 * on-screen controls. onCreate restores or initialises the display settings and pushes each one
 * both into the preview view and into the subclass through the abstract apply methods. It then
 * registers with the shared camera manager for connection, frame and battery callbacks. Those
 * callbacks update fields at once and pass their value to a handler on the main thread through
 * RxJava. Recording and photo capture both check readyToRecord and clear it before they start.
 * Settings go into the saved-state bundle only after an orientation request has marked them dirty.
 */
package com.quavidex.yusin.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import popup.ProgressPopup;
import popup.TipPopupWindow;

import com.quavidex.dalrilia.bean.DalriLia;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.baselibrary.utils.TitleBarUtil;
import com.quavidex.yusin.R;
import com.quavidex.yusin.dialog.SavedDialog;
import com.quavidex.yusin.widget.MJPEGView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import app.handlers.CameraActionHandler;
import app.handlers.PhotoSaveConsumer;
import app.handlers.PopupDismissListener;

import media.encode.VideoRecorder;
import media.encode.VideoEncoder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.tbruyelle.rxpermissions3.RxPermissions;

import listener.CameraStateListener;
import listener.CameraScreenListener;

@SuppressLint("CheckResult")
public abstract class BaseCameraActivity<T extends ViewBinding> extends AppCompatActivity implements View.OnClickListener, CameraStateListener, CameraScreenListener {
    public static final int DEFAULT_CODE = 0;
    /**
     * Time in ms of the last ACTION_DOWN that dispatchTouchEvent let through; starting at 0 lets
     * the first touch pass.
     */
    public long lastTouchTime = 0L;
    public MJPEGView mjpegView;
    /**
     * Set to this in onCreate.
     */
    public BaseCameraActivity<T> activityRef;
    public T binding;
    /**
     * zoomIn and zoomOut keep this between 0 and 3; it starts at the top step.
     */
    public int zoomLevel = 3;
    public boolean lockEnabled = false;
    public boolean mirrorEnabled = false;
    public boolean roundEnabled = true;
    public boolean bicycleMode = false;
    public boolean rotationEnabled = true;
    public int rotationAngle = -1;
    public int batteryState = 1;
    public int batteryValue = 100;
    public int orientation;
    public int effect = -1;
    public boolean circleEnabled = false;
    public boolean timeEnabled = false;
    /**
     * Set true by onFrameStalled and false by each onFrame.
     */
    public boolean waitingFrame = false;
    /**
     * Last JPEG frame, kept only while readyToRecord is true; it is saved in the bundle and
     * decoded back into the preview on recreation.
     */
    public byte[] bitmapData = null;
    public boolean recording = false;
    public boolean cameraOpened = false;
    /**
     * Cleared while a recording or a capture is running; startRecording and capturePhoto both
     * return early when it is false.
     */
    public boolean readyToRecord = true;
    public int statusBarHeight = 0;
    public String sharePath;
    /**
     * Set by setRequestedOrientation and cleared by onSaveInstanceState once it has written the
     * settings.
     */
    public boolean stateDirty = false;
    /**
     * Tick stream of the running recording, kept so stopRecording can dispose it.
     */
    public Disposable recordTimer;
    public Disposable timeoutTimer;
    public Disposable startupTimer = null;
    public TipPopupWindow tipPopup = null;
    public ProgressPopup progressPopup = null;
    public DalriLia camera = null;
    /**
     * When true, onFrame and onFrameStalled return before handing anything to the main thread.
     */
    public boolean released = false;
    @Override
    public void onClick(View v) {
    }

    /**
     * Called first in onCreate; its root becomes the content view.
     */
    public abstract T inflateBinding();

    /**
     * Called once in onCreate after state is restored; the returned view gets every display
     * setting before the apply methods run.
     */
    public abstract MJPEGView createPreviewView();

    /**
     * Called only on a fresh start, when onCreate gets no bundle.
     */
    public abstract void initViews();

    /**
     * Called after the base keys have been read, with the same bundle.
     */
    public abstract void restoreExtraState(Bundle savedInstanceState);

    public abstract void saveExtraState(Bundle outState);

    /**
     * Called with true when a recording starts and with false from stopRecording.
     */
    public abstract void setRecordingUi(boolean isRecording);

    public abstract void updateBatteryView(int state, int value);

    /**
     * Called near the end of onCreate, after both manager listener lists hold this activity, with
     * the bundle onCreate received.
     */
    public abstract void initCamera(Bundle savedInstanceState);

    public abstract void applyLock(boolean isLockEnabled);

    /**
     * Receives rotation only when the round shape is also on, both in onCreate and in toggleRound.
     */
    public abstract void applyRotation(boolean isRotationEnabled);

    public abstract void applyMirror(boolean isMirrorEnabled);

    public abstract void applyZoom(int zoomLevel);

    public abstract void applyRound(boolean isRoundEnabled);

    public abstract void applyEffect(int newEffect);

    public abstract void showRecordTime(String timeText);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflateBinding();
        setContentView(binding.getRoot());
        activityRef = this;

        // A bundle means recreation: initViews is skipped and the saved values, or their defaults,
        // are used instead. The startup handler runs 200 ms later on the main thread.
        if (savedInstanceState == null) {
            initViews();
        } else {
            zoomLevel = savedInstanceState.getInt("STATE_ZOOM", 3);
            lockEnabled = savedInstanceState.getBoolean("STATE_LOCK", false);
            mirrorEnabled = savedInstanceState.getBoolean("STATE_MIRROR", false);
            roundEnabled = savedInstanceState.getBoolean("STATE_ROUND", true);
            bicycleMode = savedInstanceState.getBoolean("STATE_BICYCLE", false);
            rotationEnabled = savedInstanceState.getBoolean("STATE_ROTATION", true);
            rotationAngle = savedInstanceState.getInt("STATE_ROTATION_ANGLE", -1);
            bitmapData = savedInstanceState.getByteArray("STATE_BITMAP_DATA");
            batteryState = savedInstanceState.getInt("STATE_BATTERY_STATE", 1);
            batteryValue = savedInstanceState.getInt("STATE_BATTERY_VALUE", 100);
            effect = savedInstanceState.getInt("STATE_EFFECT", -1);
            circleEnabled = savedInstanceState.getBoolean("STATE_CIRCLE", false);
            timeEnabled = savedInstanceState.getBoolean("STATE_TIME", false);
            restoreExtraState(savedInstanceState);
            // The handler is disposed in dismissDialogs if the activity is destroyed before it
            // fires.
            startupTimer = Observable.timer(200L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CameraActionHandler(this, 9));
        }

        // Used to choose the side of the status-bar padding below and the tip offset in showTip.
        this.orientation = getResources().getConfiguration().orientation;
        // Live readings from a camera that is already connected replace the saved or default
        // battery values.
        DalriLia current = DalriLiaManager.getInstance().camera;
        if (current != null) {
            batteryState = current.getBatteryState();
            batteryValue = current.getBatteryValue();
        }
        mjpegView = createPreviewView();
        mjpegView.setZoom(this.zoomLevel);
        mjpegView.setMirror(this.mirrorEnabled);
        mjpegView.setRound(this.roundEnabled);
        mjpegView.setIsBycycle(this.bicycleMode);
        mjpegView.setOrientation(this.orientation);
        mjpegView.setCanRotation(this.rotationEnabled);
        mjpegView.setRotationAngle(this.rotationAngle);
        mjpegView.setNeedShowCircle(this.circleEnabled);
        mjpegView.setNeedDrawTime(this.timeEnabled);
        mjpegView.setEffect(this.effect);

        applyLock(this.lockEnabled);
        applyZoom(this.zoomLevel);
        applyMirror(this.mirrorEnabled);
        applyRound(this.roundEnabled);
        // Rotation counts only with the round shape, so a square preview shows rotation as off.
        applyRotation(this.rotationEnabled && this.roundEnabled);
        updateBatteryView(this.batteryState, this.batteryValue);
        applyEffect(this.effect);

        // A frame kept from before recreation is shown right away, so the preview has an image
        // before the first new frame arrives.
        byte[] bytes = this.bitmapData;
        if (bytes != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            mjpegView.setBitmap(bitmap);
        }
        // The screen stays on while the preview is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DalriLiaManager manager = DalriLiaManager.getInstance();
        // Registration comes first so later events reach this activity; a camera already connected
        // gets onConnected called directly, since no connect event is then expected.
        manager.listeners.add(this);
        DalriLia connected = manager.camera;
        if (connected != null) {
            onConnected(connected);
        }
        DalriLiaManager.getInstance().statusListeners.add(this);
        initCamera(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // The short-edges cutout mode, so content may be drawn into a display cutout.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
            TitleBarUtil titleBarUtil = new TitleBarUtil(this, false);
            titleBarUtil.setTransparentStatusBar();
            this.statusBarHeight = 0;
            Resources system = Resources.getSystem();
            // The height is looked up from the system dimension; if it is not found it stays 0 and
            // no padding is added.
            int i = system.getIdentifier("status_bar_height", "dimen", "android");
            if (i > 0) {
                this.statusBarHeight = system.getDimensionPixelSize(i);
            }
            if (this.statusBarHeight != 0) {
                // In landscape the inset goes on the left edge, otherwise on top.
                if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    this.binding.getRoot().setPadding(this.statusBarHeight, 0, 0, 0);
                } else {
                    this.binding.getRoot().setPadding(0, this.statusBarHeight, 0, 0);
                }
            }
        }
    }

    public void onPrepare() {
    }

    @Override
    public void onBatteryUpdate(int batteryState, int batteryValue) {
        this.batteryState = batteryState;
        this.batteryValue = batteryValue;
        updateBatteryView(batteryState, batteryValue);
    }

    /**
     * Maps a percentage to one of eleven icons: one for 5 or less, then one per 10-point band up
     * to 100. For example 37 fails every check up to 30 and gets the icon for the band ending at
     * 40. A value above 100 sets no icon and keeps whatever icon was shown before.
     */
    public void updateBatteryIcon(int state, int value, ImageView batteryIcon, TextView batteryText, LinearLayout lowBatteryLayout) {
        // State 2 means the device is charging
        if (state == 2) {
            batteryIcon.setImageResource(2131558506);
            lowBatteryLayout.setVisibility(View.GONE);
            batteryText.setText("CHG");
            return;
        }
        batteryText.setText(value + "%");
        if (value <= 5) {
            batteryIcon.setImageResource(2131558505);
        } else if (value <= 10) {
            batteryIcon.setImageResource(2131558504);
        } else if (value <= 20) {
            batteryIcon.setImageResource(2131558503);
        } else if (value <= 30) {
            batteryIcon.setImageResource(2131558502);
        } else if (value <= 40) {
            batteryIcon.setImageResource(2131558501);
        } else if (value <= 50) {
            batteryIcon.setImageResource(2131558500);
        } else if (value <= 60) {
            batteryIcon.setImageResource(2131558499);
        } else if (value <= 70) {
            batteryIcon.setImageResource(2131558498);
        } else if (value <= 80) {
            batteryIcon.setImageResource(2131558497);
        } else if (value <= 90) {
            batteryIcon.setImageResource(2131558496);
        } else if (value <= 100) {
            batteryIcon.setImageResource(2131558495);
        }
        // At 10% or less the warning is shown; above that it is INVISIBLE, so it keeps its layout
        // space, whereas charging uses GONE.
        if (value <= 10 && state != 2) {
            lowBatteryLayout.setVisibility(View.VISIBLE);
        } else {
            lowBatteryLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onConnected(DalriLia camera) {
        // Ignored once a camera is open, so a repeated connect does not reset the view.
        if (this.cameraOpened) {
            return;
        }
        // Flip and revolve are set on the calling thread; the rest goes to the main-thread filter
        // and handler.
        this.mjpegView.setFlipType(camera.getImageFlipMirror());
        this.mjpegView.setImageRevolve(camera.getImageRevolve());
        Observable.just(camera).observeOn(AndroidSchedulers.mainThread())
                .filter(new CameraActionHandler(this, 3))
                .subscribe(new CameraActionHandler(this, 4));
    }

    @Override
    public void onPreviewSize(int width, int height) {
    }

    @Override
    public void onFrame(byte[] jpegData) {
        if (this.released) {
            return;
        }
        this.waitingFrame = false;
        // While a recording or capture runs, frames are still drawn but not stored, so bitmapData
        // keeps the last frame from idle preview.
        if (readyToRecord) {
            this.bitmapData = jpegData;
        }
        // The frame bytes go to the handler on the main thread after the flag updates above.
        Flowable.just(jpegData).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CameraActionHandler(this, 11));
    }

    @Override
    public void onDisconnected() {
        // Only acts when a camera was open, matching the guard in onConnected.
        if (!this.cameraOpened) {
            return;
        }
        // The flip and revolve are reset to 0 when the link of an already open camera closes.
        mjpegView.setFlipType(0);
        mjpegView.setImageRevolve(0);
        Observable.just(cameraOpened).observeOn(AndroidSchedulers.mainThread())
                .filter(new CameraActionHandler(this, 0))
                .subscribe(new CameraActionHandler(this, 1));
    }

    @Override
    public void onFrameStalled() {
        // The flag is set before the released check, so it is updated even after release.
        waitingFrame = true;
        if (released) {
            return;
        }
        Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CameraActionHandler(this, 10));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            long interval = currentTime - lastTouchTime;
            // Swallow touches that come within 300 ms of the last accepted one
            boolean isFastDoubleClick = interval >= 0L && interval <= 300L;
            if (isFastDoubleClick) {
                return true;
            }
            this.lastTouchTime = currentTime;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // While recording, back stops the recording without sharing; when not recording and the
        // lock is on, back is ignored.
        if (this.recording) {
            stopRecording(false);
        } else if (!this.lockEnabled) {
            super.onBackPressed();
        }
    }

    /**
     * Steps zoom up by one and stops at 3; for example 2 becomes 3, and at 3 nothing changes and
     * no tip shows.
     */
    public void zoomIn() {
        int z = this.zoomLevel;
        if (z == 3) {
            return;
        }
        this.zoomLevel = z + 1;
        this.mjpegView.setZoom(this.zoomLevel);
        applyZoom(this.zoomLevel);
        showTip(R.string.camera_tip_zoom_in);
    }


    /**
     * Steps zoom down by one and stops at 0, updating the preview, the subclass and the tip only
     * when the level changes.
     */
    public void zoomOut() {
        int z = this.zoomLevel;
        if (z == 0) {
            return;
        }
        this.zoomLevel = z - 1;
        this.mjpegView.setZoom(this.zoomLevel);
        applyZoom(this.zoomLevel);
        showTip(R.string.camera_tip_zoom_out);
    }


    /**
     * A tip is shown only when the lock turns on.
     */
    public void toggleLock() {
        this.lockEnabled = !this.lockEnabled;
        applyLock(this.lockEnabled);
        if (this.lockEnabled) {
            showTip(R.string.camera_tip_lock_on);
        }
    }

    /**
     * Same as onBackPressed except that it does not check lockEnabled.
     */
    public void handleBackPress() {
        if (this.recording) {
            stopRecording(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Goes through the overridden setRequestedOrientation, which marks the settings dirty so they
     * are written to the bundle before recreation.
     */
    public  void toggleOrientation() {
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Returns unless readyToRecord and cameraOpened are both true; if recording is already on at
     * that point, it stops and shares instead of starting.
     */
    public void startRecording() {
        if (!readyToRecord) {
            return;
        }
        if (!cameraOpened) {
            return;
        }
        if (recording) {
            stopRecording(true);
        } else {
            recording = true;
            readyToRecord = false;
            setRecordingUi(true);
            // No observeOn is set, so this handler runs on RxJava's default timer scheduler, not
            // on the main thread.
            Observable.timer(1L, TimeUnit.SECONDS)
                    .subscribe(new CameraActionHandler(this, 5));
            // Emits 0 to 2999 every 100 ms, starting at once, so the ticks span 300 seconds. The
            // three handlers receive each tick, an error and completion on the main thread.
            this.recordTimer = Flowable.intervalRange(0L, 3000L, 0L, 100L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new CameraActionHandler(this, 6),
                            new CameraActionHandler(this, 7), new CameraActionHandler(this, 8));
        }
    }

    /**
     * Does nothing unless recording, which lets onStop call it every time.
     */
    public final void stopRecording(boolean share) {
        if (!recording) {
            return;
        }
        if (recordTimer != null) {
            this.recordTimer.dispose();
        }
        // Stop the encoder and wake up its worker threads
        VideoEncoder videoEncoder = VideoRecorder.getInstance().encoder;
        if (videoEncoder != null) {
            videoEncoder.inputEnded = true;
            videoEncoder.audioEnabled = false;
            videoEncoder.videoEnabled = false;
            videoEncoder.renameWhenDone = true;
            // A worker parked waiting for a frame is unparked once and its flag cleared; both
            // worker threads are then interrupted.
            if (videoEncoder.waitingForFrame) {
                videoEncoder.waitingForFrame = false;
                LockSupport.unpark(videoEncoder.blocker);
            }
            Thread audioThread = videoEncoder.audioThread;
            if (audioThread != null) {
                audioThread.interrupt();
            }
            Thread videoThread = videoEncoder.blocker;
            if (videoThread != null) {
                videoThread.interrupt();
            }
        }
        // Flags and UI are reset after the encoder has been told to end, so a new start is
        // possible at once.
        recording = false;
        readyToRecord = true;
        setRecordingUi(false);
        if (share) {
            String path = sharePath;
            // An empty or null sharePath skips the permission request and the handler.
            if (!TextUtils.isEmpty(path)) {
                new RxPermissions(this).request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new PhotoSaveConsumer(this, path, 0));
            }
        }
    }

    public void toggleRound() {
        this.roundEnabled = !this.roundEnabled;
        mjpegView.setRound(roundEnabled);
        applyRound(roundEnabled);
        applyRotation(roundEnabled && rotationEnabled);
        if (roundEnabled) {
            showTip(R.string.camera_tip_shape_round);
        } else {
            showTip(R.string.camera_tip_shape_square);
        }
    }

    public void toggleMirror() {
        this.mirrorEnabled = !this.mirrorEnabled;
        mjpegView.setMirror(mirrorEnabled);
        applyMirror(mirrorEnabled);
        if (mirrorEnabled) {
            showTip(R.string.camera_tip_mirror_on);
        } else {
            showTip(R.string.camera_tip_mirror_off);
        }
    }

    /**
     * Uses the same readyToRecord gate as recording and clears it at once; the handler started at
     * the end runs a second later.
     */
    public void capturePhoto() {
        if (!readyToRecord) {
            return;
        }
        if (!cameraOpened) {
            return;
        }
        this.readyToRecord = false;
        Bitmap bitmap = mjpegView.getCacheBitmap();

        String filePath = null;
        // Only a bitmap that exists and is not recycled is written; otherwise no file is made and
        // filePath stays null.
        if (bitmap != null && !bitmap.isRecycled()) {
            FileOutputStream outputStream = null;
            // The file is named by the current time in ms plus .jpg, inside the app's external
            // pictures folder.
            String timestamp = String.valueOf(System.currentTimeMillis());
            String picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File file = new File(picturesDir, timestamp + ".jpg");
            try {
                outputStream = new FileOutputStream(file);
                // JPEG at quality 100, the highest setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                // Set only once written, so a failed write hands no path on.
                filePath = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(filePath)) {
            new RxPermissions(this).request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new PhotoSaveConsumer(this, filePath, 1));
        }
        // The timer starts whether or not a file was written.
        Observable.timer(1L, TimeUnit.SECONDS).subscribe(new CameraActionHandler(this, 2));
    }

    public void showSavedDialog(int messageResId) {
        SavedDialog dialog = new SavedDialog();
        dialog.messageResId = messageResId;
        // A touch outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTransparentBackground(true);
        dialog.showDialog(getSupportFragmentManager());
    }


    /**
     * With no tip on screen, a new popup is built and centred. While one is showing, only its text
     * changes and its dismiss timer restarts, so quick successive actions reuse one popup.
     */
    public final void showTip(int resId) {
        if (this.tipPopup == null) {
            this.tipPopup = new TipPopupWindow(this, resId);
            this.tipPopup.setOnDismissListener(new PopupDismissListener(this, 0));
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Centre of the display in pixels. For example, a 1080x2340 screen gives 540,1170; on
            // API 28 or later in portrait, a 63 px status bar moves it to 540,1233, matching the
            // top padding set in onCreate.
            int screenWidth = metrics.widthPixels / 2;
            int screenHeight = metrics.heightPixels / 2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    screenHeight += this.statusBarHeight;
                } else {
                    screenWidth += this.statusBarHeight;
                }
            }

            // Subtracting half the content view's measured size places the popup's centre on that
            // point.
            this.tipPopup.showAtLocation(this.mjpegView, Gravity.NO_GRAVITY,
                    screenWidth - (this.tipPopup.contentView.getMeasuredWidth() / 2),
                    screenHeight - (this.tipPopup.contentView.getMeasuredHeight() / 2));
            this.tipPopup.startDismissTimer();
        } else if (this.tipPopup.messageView != null) {
            this.tipPopup.cancelDismissTimer();
            this.tipPopup.startDismissTimer();
            this.tipPopup.messageView.setText(resId);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The stream is restarted only for an opened camera; onPause stops it under the same
        // check.
        if (this.cameraOpened) {
            DalriLiaManager.getInstance().startVideoStream();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.cameraOpened) {
            DalriLiaManager.getInstance().stopVideoStream();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Settings are written only when an orientation request marked them dirty, and the flag is
        // then cleared. A later save with no new request writes none of these keys, so onCreate
        // reads its defaults.
        if (this.stateDirty) {
            this.stateDirty = false;

            outState.putInt("STATE_ZOOM", this.zoomLevel);
            outState.putBoolean("STATE_LOCK", this.lockEnabled);
            outState.putBoolean("STATE_MIRROR", this.mirrorEnabled);
            outState.putBoolean("STATE_ROUND", this.roundEnabled);
            outState.putBoolean("STATE_BICYCLE", this.bicycleMode);
            outState.putBoolean("STATE_ROTATION", this.rotationEnabled);
            outState.putInt("STATE_ROTATION_ANGLE", this.rotationAngle);
            // The last stored frame is written as raw JPEG bytes.
            outState.putByteArray("STATE_BITMAP_DATA", this.bitmapData);
            outState.putInt("STATE_BATTERY_STATE", this.batteryState);
            outState.putInt("STATE_BATTERY_VALUE", this.batteryValue);
            outState.putInt("STATE_EFFECT", this.effect);
            outState.putBoolean("STATE_CIRCLE", this.circleEnabled);
            outState.putBoolean("STATE_TIME", this.timeEnabled);
            saveExtraState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any running recording ends without sharing when the screen stops.
        stopRecording(false);
    }

    @Override
    public void onDestroy() {
        // The timeout subscription is disposed and dropped before the dialogs and popups are
        // closed.
        if (this.timeoutTimer != null && !this.timeoutTimer.isDisposed()) {
            this.timeoutTimer.dispose();
        }
        this.timeoutTimer = null;
        dismissDialogs();
        dismissPopup();
        // Removed from both manager lists so the manager no longer calls back into this activity.
        DalriLiaManager.getInstance().listeners.remove(this);
        DalriLiaManager.getInstance().statusListeners.remove(this);
        super.onDestroy();
    }

    /**
     * Cancels the pending startup handler and closes the tip; clearing tipPopup makes the next
     * showTip build a new popup.
     */
    public final void dismissDialogs() {
        if (this.startupTimer != null && !this.startupTimer.isDisposed()) {
            this.startupTimer.dispose();
        }
        this.startupTimer = null;
        if (this.tipPopup != null) {
            this.tipPopup.dismiss();
        }
        this.tipPopup = null;
    }

    /**
     * Closes the progress popup if one exists and clears the reference.
     */
    public final void dismissPopup() {
        if (this.progressPopup != null) {
            this.progressPopup.dismiss();
        }
        this.progressPopup = null;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Marked dirty before the request, since the request can recreate the activity and trigger
        // onSaveInstanceState.
        this.stateDirty = true;
        super.setRequestedOrientation(requestedOrientation);
    }
}
