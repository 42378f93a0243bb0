/*
 * Runs the camera screen for the "MASSAGE" model as a BaseCameraActivity subclass, supplying the
 * layout binding and the MJPEGView preview and sending the start command once the camera is
 * initialised. Each inherited state change, such as lock, mirror, rotation, round, effect, zoom,
 * recording or battery, becomes a selected, enabled or visible state on this screen's buttons and
 * panels. Clicks are routed back to inherited actions such as toggleLock, startRecording and
 * zoomIn, gated by the inherited cameraOpened, waitingFrame and recording flags.
 */
package com.quavidex.yusin.activity;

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

import splitinstall.CommandHelper;

public class MassageActivity extends BaseCameraActivity {
    /**
     * Built in initCamera with a year/month/day hour:minute:second pattern in the default locale;
     * onPrepare uses it to show the current time.
     */
    public SimpleDateFormat timeFormat;

    @Override
    public ViewBinding inflateBinding() {
        return ActivityMassageBinding.inflate(getLayoutInflater());
    }

    @Override
    public MJPEGView createPreviewView() {
        return ((ActivityMassageBinding) binding).videoView;
    }

    @Override
    public void saveExtraState(Bundle outState) {

    }

    @Override
    public void restoreExtraState(Bundle savedState) {

    }

    @Override
    public void initCamera(Bundle savedInstanceState) {
        // onPrepare formats with this field, so it must be assigned before onPrepare runs.
        timeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        DalriLiaManager.getInstance().sendCmd(CommandHelper.getStartCmd());
        // Every button of the screen reports to onClick.
        for (int id : new int[]{R.id.image_button13, R.id.image_button6, R.id.image_button1,
                R.id.image_button14, R.id.image_button9, R.id.image_button5, R.id.image_button8,
                R.id.image_button3, R.id.image_button7, R.id.image_button4, R.id.image_button11}) {
            // findViewById returns null for an id that is not in this layout, so every id in the
            // list must exist or this line throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResult(ResultBean result) {

    }

    @Override
    public void updateBatteryView(int chargeState, int percent) {
        // Delegates to the inherited updateBatteryIcon with this screen's icon, text and
        // low-battery panel.
        updateBatteryIcon(chargeState, percent, ((ActivityMassageBinding) binding).imageButton2,
                ((ActivityMassageBinding) binding).textView1, ((ActivityMassageBinding) binding).layoutPanel4);
    }

    @Override
    public void onPrepare() {
        ((ActivityMassageBinding) binding).textView4.setText(timeFormat.format(new Date()));
    }

    @Override
    public void initViews() {
        // Sets the inherited flags: timeEnabled on, rotation following the manager's
        // streamRequested flag, and round off.
        timeEnabled = true;
        rotationEnabled = DalriLiaManager.getInstance().streamRequested;
        roundEnabled = false;
    }

    /**
     * A mode of -1 deselects the effect button; any other value selects it.
     */
    @Override
    public void applyEffect(int mode) {
        ((ActivityMassageBinding) binding).imageButton4.setSelected(mode != -1);
    }

    @Override
    public void applyLock(boolean isLocked) {
        ((ActivityMassageBinding) binding).imageButton6.setSelected(isLocked);
        // Locking hides panels 2, 5 and 6 but only makes imageButton1 and layoutPanel1 INVISIBLE,
        // so those two keep their place in the layout.
        if (isLocked) {
            ((ActivityMassageBinding) binding).layoutPanel2.setVisibility(View.GONE);
            ((ActivityMassageBinding) binding).layoutPanel5.setVisibility(View.GONE);
            ((ActivityMassageBinding) binding).layoutPanel6.setVisibility(View.GONE);
            ((ActivityMassageBinding) binding).imageButton1.setVisibility(View.INVISIBLE);
            ((ActivityMassageBinding) binding).layoutPanel1.setVisibility(View.INVISIBLE);
            // While recording, the locked record panel takes the place of layRecord. showRecordTime
            // writes the time to both panels.
            if (recording) {
                ((ActivityMassageBinding) binding).layoutPanel3.setVisibility(View.VISIBLE);
            }
        } else {
            ((ActivityMassageBinding) binding).layoutPanel3.setVisibility(View.GONE);
            ((ActivityMassageBinding) binding).layoutPanel2.setVisibility(View.VISIBLE);
            ((ActivityMassageBinding) binding).layoutPanel5.setVisibility(View.VISIBLE);
            ((ActivityMassageBinding) binding).imageButton1.setVisibility(View.VISIBLE);
            ((ActivityMassageBinding) binding).layoutPanel1.setVisibility(View.VISIBLE);
            // On unlock, record panel 6 comes back only while recording, and panel 3 is hidden
            // whether recording or not.
            if (recording) {
                ((ActivityMassageBinding) binding).layoutPanel6.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void applyMirror(boolean isMirrored) {
        ((ActivityMassageBinding) binding).imageButton7.setSelected(isMirrored);
    }

    @Override
    public void showRecordTime(String timeText) {
        ((ActivityMassageBinding) binding).textView2.setText(timeText);
        ((ActivityMassageBinding) binding).textView3.setText(timeText);
    }

    @Override
    public void setRecordingUi(boolean isRecording) {
        // Starting a recording resets both time labels to "00:00" before the first showRecordTime
        // update; stopping deselects imageButton10 and hides both record panels.
        if (isRecording) {
            ((ActivityMassageBinding) binding).textView2.setText("00:00");
            ((ActivityMassageBinding) binding).textView3.setText("00:00");
            ((ActivityMassageBinding) binding).imageButton10.setSelected(true);
            ((ActivityMassageBinding) binding).layoutPanel6.setVisibility(View.VISIBLE);
        } else {
            ((ActivityMassageBinding) binding).imageButton10.setSelected(false);
            ((ActivityMassageBinding) binding).layoutPanel6.setVisibility(View.GONE);
            ((ActivityMassageBinding) binding).layoutPanel3.setVisibility(View.GONE);

        }
    }

    @Override
    public void applyRotation(boolean isRotated) {
        ((ActivityMassageBinding) binding).imageButton3.setSelected(isRotated);
    }

    @Override
    public void applyRound(boolean isRound) {
        ((ActivityMassageBinding) binding).imageButton9.setSelected(isRound);
    }

    @Override
    public void onConnectionChanged(boolean connected) {

    }

    @Override
    public void onModeChanged(int mode) {

    }

    @Override
    public void onRecordingChanged(boolean isRecording) {

    }

    @Override
    public void applyZoom(int zoomLevel) {
        // At zoom level 0 the zoom-out button (imageButton8, wired to zoomOut in onClick) is
        // disabled and half transparent, and at 3 the zoom-in button (imageButton5) is; at 1 or 2
        // both stay enabled.
        if (zoomLevel == 0) {
            ((ActivityMassageBinding) binding).imageButton8.setEnabled(false);
            ((ActivityMassageBinding) binding).imageButton8.setAlpha(0.5f);
        } else {
            ((ActivityMassageBinding) binding).imageButton8.setEnabled(true);
            ((ActivityMassageBinding) binding).imageButton8.setAlpha(1.0f);
        }
        if (zoomLevel == 3) {
            ((ActivityMassageBinding) binding).imageButton5.setEnabled(false);
            ((ActivityMassageBinding) binding).imageButton5.setAlpha(0.5f);
        } else {
            ((ActivityMassageBinding) binding).imageButton5.setEnabled(true);
            ((ActivityMassageBinding) binding).imageButton5.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button works in every state, before the camera checks below.
        if (v.getId() == R.id.image_button13) {
            handleBackPress();
            return;
        }
        // Every other button acts only after the camera is opened and while no frame is awaited.
        if (cameraOpened && !waitingFrame) {
            // Lock and the two record buttons, image_button1 and image_button14, which both call
            // startRecording, stay available during recording.
            if (v.getId() == R.id.image_button6) {
                toggleLock();
            } else if (v.getId() == R.id.image_button1 || v.getId() == R.id.image_button14) {
                startRecording();
            } else if (!recording) {
                if (v.getId() == R.id.image_button9) {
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
        }
    }
}
