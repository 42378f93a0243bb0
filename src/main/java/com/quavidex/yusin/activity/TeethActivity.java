/*
 * Runs the camera screen for a live MJPEG preview on top of BaseCameraActivity. It turns the base
 * class's state callbacks (lock, mirror, zoom, round, rotation, recording, battery) into the
 * selection, enabled state and visibility of this layout's buttons and panels. initCamera sends
 * the start command to the DalriLiaManager singleton and routes the screen's buttons to onClick,
 * which calls base-class actions only while the camera is open and no frame is awaited. Connection
 * and detection changes are delivered on the main thread through TeethResultConsumer, with mode 0
 * or mode 1. The released flag, changed in setDetecting, gates the preview redraws in applyMirror,
 * applyRound and applyZoom.
 */
package com.quavidex.yusin.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.quavidex.dalrilia.bean.ResultBean;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.yusin.R;
import com.quavidex.yusin.databinding.ActivityMassageBinding;
import com.quavidex.yusin.widget.MJPEGView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;

import splitinstall.CommandHelper;

import app.handlers.TeethResultConsumer;

/**
 * Each callback casts binding to ActivityMassageBinding, so inflateBinding must keep returning
 * that type.
 */
public class TeethActivity extends BaseCameraActivity {
    // 时间显示格式
    public SimpleDateFormat dateFormat;

    /**
     * The base helper draws the battery status and level into this layout's icon, text and panel.
     */
    @Override
    public void updateBatteryView(int status, int level) {
        ActivityMassageBinding massageBinding = (ActivityMassageBinding) binding;
        updateBatteryIcon(status, level, massageBinding.imageButton2, massageBinding.textView1, massageBinding.layoutPanel4);
    }

    /**
     * Stamps the current time into textView4. It relies on initCamera having already created
     * dateFormat.
     */
    @Override
    public void onPrepare() {
        ((ActivityMassageBinding) binding).textView4.setText(dateFormat.format(new Date()));
    }

    /**
     * Turns the time display on and rounding off; rotation follows whether the manager's stream
     * was requested.
     */
    @Override
    public void initViews() {
        timeEnabled = true;
        rotationEnabled = DalriLiaManager.getInstance().streamRequested;
        roundEnabled = false;
    }

    /**
     * An id of -1 means no effect, so the effect button shows as selected for any other id.
     */
    @Override
    public void applyEffect(int id) {
        ((ActivityMassageBinding) binding).imageButton4.setSelected(id != -1);
    }

    @Override
    public void applyLock(boolean locked) {
        ((ActivityMassageBinding) binding).imageButton6.setSelected(locked);
        // When locked, panels 2, 5 and 6 are removed, while panel 1 and imageButton1 are hidden
        // but keep their space. Unlocking does the reverse, so during a recording exactly one of
        // panel 3 (locked) and panel 6 (unlocked) is visible.
        if (locked) {// 已锁定
            ((ActivityMassageBinding) binding).layoutPanel2.setVisibility(View.GONE);
            ((ActivityMassageBinding) binding).layoutPanel5.setVisibility(View.GONE);
            ((ActivityMassageBinding) binding).layoutPanel6.setVisibility(View.GONE);

            ((ActivityMassageBinding) binding).layoutPanel1.setVisibility(View.INVISIBLE);
            ((ActivityMassageBinding) binding).imageButton1.setVisibility(View.INVISIBLE);

            if (recording)
                ((ActivityMassageBinding) binding).layoutPanel3.setVisibility(View.VISIBLE);
        } else {// 未锁定
            ((ActivityMassageBinding) binding).layoutPanel3.setVisibility(View.GONE);

            ((ActivityMassageBinding) binding).layoutPanel2.setVisibility(View.VISIBLE);
            ((ActivityMassageBinding) binding).layoutPanel5.setVisibility(View.VISIBLE);
            ((ActivityMassageBinding) binding).layoutPanel1.setVisibility(View.VISIBLE);
            ((ActivityMassageBinding) binding).imageButton1.setVisibility(View.VISIBLE);

            if (recording)
                ((ActivityMassageBinding) binding).layoutPanel6.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void applyMirror(boolean flipped) {
        ((ActivityMassageBinding) binding).imageButton7.setSelected(flipped);
        // Until released is set, only the button state changes and the preview is not redrawn.
        if (released) {
            // 根据镜像与翻转模式重新生成显示用的位图
            MJPEGView view = mjpegView;
            // Each call starts again from cacheBitmap; a missing or recycled frame skips the
            // redraw.
            Bitmap bitmap = view.cacheBitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                view.cacheBitmap = bitmap;
                // The mirror setting flips horizontally first, then flipType adds its own flip: 1
                // horizontal, 2 vertical, 3 both. For example, mirror on with flipType 1 gives two
                // horizontal flips, so the frame ends up unflipped.
                if (view.mirror) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(-1.0f, 1.0f);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                }
                // A flipType of 0, or any value outside 1 to 3, leaves the bitmap as the mirror
                // step left it.
                int mode = view.flipType;
                if (mode != 0) {
                    if (mode == 1) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(-1.0f, 1.0f);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    } else if (mode == 2) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(1.0f, -1.0f);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    } else if (mode == 3) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(-1.0f, -1.0f);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }
                }
                // Only frameBitmap is replaced and cacheBitmap stays as it was, so each call
                // starts from the source and transforms never pile up.
                view.frameBitmap = bitmap;
                // Asks the view to draw again, now with the new frameBitmap.
                view.invalidate();
            }
        }
    }

    @Override
    public void showRecordTime(String timeText) {
        ((ActivityMassageBinding) binding).textView3.setText(timeText);
        ((ActivityMassageBinding) binding).textView2.setText(timeText);
    }

    @Override
    public void setRecordingUi(boolean recording) {
        // Starting resets both time labels to 00:00 and shows panel 6 whatever the lock state;
        // stopping hides both recording panels, 3 and 6.
        if (recording) {// 录制中
            ((ActivityMassageBinding) binding).textView3.setText("00:00");
            ((ActivityMassageBinding) binding).textView2.setText("00:00");
            ((ActivityMassageBinding) binding).imageButton10.setSelected(true);
            ((ActivityMassageBinding) binding).layoutPanel6.setVisibility(View.VISIBLE);
        } else {
            ((ActivityMassageBinding) binding).imageButton10.setSelected(false);
            ((ActivityMassageBinding) binding).layoutPanel6.setVisibility(View.GONE);
            ((ActivityMassageBinding) binding).layoutPanel3.setVisibility(View.GONE);
        }
    }

    /**
     * Selected when the rotation is 0 degrees.
     */
    @Override
    public void applyRotation(boolean isDegree0) {
        ((ActivityMassageBinding) binding).imageButton3.setSelected(isDegree0);
    }

    @Override
    public void applyRound(boolean round) {
        ((ActivityMassageBinding) binding).imageButton9.setSelected(round);
        if (released) {
            mjpegView.invalidate();
        }
    }

    @Override
    public void applyZoom(int level) {
        // Level 0 disables and dims imageButton8, which onClick maps to zoomOut. Level 3 does the
        // same to imageButton5, which maps to zoomIn. For example, at level 3 only imageButton5 is
        // dimmed.
        if (0 == level) {
            ((ActivityMassageBinding) binding).imageButton8.setEnabled(false);
            ((ActivityMassageBinding) binding).imageButton8.setAlpha(0.5f);
        } else {
            ((ActivityMassageBinding) binding).imageButton8.setEnabled(true);
            ((ActivityMassageBinding) binding).imageButton8.setAlpha(1.0f);
        }

        if (3 == level) {
            ((ActivityMassageBinding) binding).imageButton5.setEnabled(false);
            ((ActivityMassageBinding) binding).imageButton5.setAlpha(0.5f);
        } else {
            ((ActivityMassageBinding) binding).imageButton5.setEnabled(true);
            ((ActivityMassageBinding) binding).imageButton5.setAlpha(1.0f);
        }

        if (released)
            mjpegView.invalidate();
    }

    @Override
    public void initCamera(Bundle savedInstanceState) {
        // Formats with a four-digit year and a 24-hour clock, in the default locale.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        // The start command is sent before the click listeners are attached.
        DalriLiaManager.getInstance().sendCmd(CommandHelper.getStartCmd());
        // Every button of the screen reports to onClick.
        for (int id : new int[]{R.id.image_button13, R.id.image_button6, R.id.image_button1,
                R.id.image_button14, R.id.image_button9, R.id.image_button5, R.id.image_button8,
                R.id.image_button3, R.id.image_button7, R.id.image_button4, R.id.image_button11}) {
            // findViewById returns null for an id missing from the layout, and the call here would
            // then throw.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // Only a new connection is handled; a lost connection is ignored here.
        if (!connected) return;
        // observeOn moves the consumer onto the main thread, whichever thread reported the change.
        Flowable.just(connected)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TeethResultConsumer(this, 0));
    }

    @Override
    public void setDetecting(boolean detecting) {
        // A repeated value returns early, so mode 1 runs only when released changes from false to
        // true.
        if (released == detecting) return;
        released = detecting;
        if (released) {
            Flowable.just(released)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TeethResultConsumer(this, 1));
        }
    }

    @Override
    public void restoreExtraState(Bundle savedInstanceState) {

    }

    @Override
    public void saveExtraState(Bundle outState) {

    }

    @Override
    public void onClick(View v) {
        // Back is checked before the busy guard so that it works even while the camera is busy.
        if (v.getId() == R.id.image_button13) {
            handleBackPress();
            return;
        }

        // 忙碌时不响应
        if (!cameraOpened || waitingFrame) return;

        // Lock and record stay usable during a recording; the empty recording branch swallows
        // every later button.
        if (v.getId() == R.id.image_button6) {
            toggleLock();
        } else if (v.getId() == R.id.image_button1 || v.getId() == R.id.image_button14) {
            startRecording();
        }
        // 录制中不可操作
        else if (recording) {

        } else if (v.getId() == R.id.image_button9) {
            toggleRound();
        } else if (v.getId() == R.id.image_button5) {
            zoomIn();
        } else if (v.getId() == R.id.image_button8) {
            zoomOut();
        } else if (v.getId() == R.id.image_button3) {
            toggleOrientation();
        } else if (v.getId() == R.id.image_button7) {
            toggleMirror();
        } else if (v.getId() == R.id.image_button4) {
            capturePhoto();
        } else if (v.getId() == R.id.image_button11) {
            GalleryAlbumActivity.start(this);
        }
    }

    @Override
    public MJPEGView createPreviewView() {
        // The preview renders into the layout's videoView.
        return ((ActivityMassageBinding) binding).videoView;
    }

    @Override
    public ViewBinding inflateBinding() {
        return ActivityMassageBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public void onResult(ResultBean mResultBean) {
    }
}
