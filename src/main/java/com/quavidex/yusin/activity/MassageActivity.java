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

import splitinstall.CmdFactory;

/**
 * Opened from MainActivity for the "MASSAGE" model. These hooks map camera state onto the views of
 * ActivityMassageBinding.
 */
public class MassageActivity extends BaseCameraActivity {
    public SimpleDateFormat timeFormat;

    @Override
    public ViewBinding inflateBinding() {
        return ActivityMassageBinding.inflate(getLayoutInflater());
    }

    @Override
    public MJPEGView createPreviewView() {
        return ((ActivityMassageBinding) binding).mjpegView;
    }

    @Override
    public void saveExtraState(Bundle outState) {

    }

    @Override
    public void restoreExtraState(Bundle savedState) {

    }

    @Override
    public void initCamera(Bundle savedInstanceState) {
        // onPrepare formats with this field, so initCamera must run before onPrepare is called.
        timeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        DalriLiaManager.getInstance().sendCmd(CmdFactory.getStartCmd());
    }

    @Override
    public void onResult(ResultBean result) {

    }

    @Override
    public void updateBatteryView(int chargeState, int percent) {
        updateBattery(chargeState, percent, ((ActivityMassageBinding) binding).ivBattery,
                ((ActivityMassageBinding) binding).tvBattery, ((ActivityMassageBinding) binding).layLowBattery);
    }

    @Override
    public void onPrepare() {
        ((ActivityMassageBinding) binding).tvDateTime.setText(timeFormat.format(new Date()));
    }

    @Override
    public void initViews() {
        timeEnabled = true;
        // Stream state is taken from the manager's streamRequested flag, not set to a fixed value.
        streamActive = DalriLiaManager.getInstance().streamRequested;
        roundEnabled = false;
    }

    /**
     * Any mode except -1 marks the effect button as selected.
     */
    @Override
    public void applyEffect(int mode) {
        ((ActivityMassageBinding) binding).ivEffect.setSelected(mode != -1);
    }

    @Override
    public void applyLock(boolean isLocked) {
        ((ActivityMassageBinding) binding).ivLock.setSelected(isLocked);
        // Locking hides every tool bar. The top and bottom bars go INVISIBLE rather than GONE, so
        // they keep their space in the layout.
        if (isLocked) {
            ((ActivityMassageBinding) binding).layLeftTools.setVisibility(View.GONE);
            ((ActivityMassageBinding) binding).layRightTools.setVisibility(View.GONE);
            ((ActivityMassageBinding) binding).layRecord.setVisibility(View.GONE);
            ((ActivityMassageBinding) binding).layBottomBar.setVisibility(View.INVISIBLE);
            ((ActivityMassageBinding) binding).layTopBar.setVisibility(View.INVISIBLE);
            // While recording, the locked record panel takes the place of layRecord. shareImage
            // writes the time to both panels.
            if (recording) {
                ((ActivityMassageBinding) binding).layLockedRecord.setVisibility(View.VISIBLE);
            }
        } else {
            ((ActivityMassageBinding) binding).layLockedRecord.setVisibility(View.GONE);
            ((ActivityMassageBinding) binding).layLeftTools.setVisibility(View.VISIBLE);
            ((ActivityMassageBinding) binding).layRightTools.setVisibility(View.VISIBLE);
            ((ActivityMassageBinding) binding).layBottomBar.setVisibility(View.VISIBLE);
            ((ActivityMassageBinding) binding).layTopBar.setVisibility(View.VISIBLE);
            // Unlocking brings back layRecord only while a recording is running.
            if (recording) {
                ((ActivityMassageBinding) binding).layRecord.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void applyMirror(boolean isMirrored) {
        ((ActivityMassageBinding) binding).ivMirror.setSelected(isMirrored);
    }

    /**
     * Writes s to both timer views, so the shown time stays current whichever record panel is
     * visible.
     */
    @Override
    public void shareImage(String s) {
        ((ActivityMassageBinding) binding).tvRecordTime.setText(s);
        ((ActivityMassageBinding) binding).tvLockedRecordTime.setText(s);
    }

    @Override
    public void setRecordingUi(boolean isRecording) {
        // Both timers restart at "00:00" when recording starts. Stopping hides both record panels.
        if (isRecording) {
            ((ActivityMassageBinding) binding).tvRecordTime.setText("00:00");
            ((ActivityMassageBinding) binding).tvLockedRecordTime.setText("00:00");
            ((ActivityMassageBinding) binding).ivRecord.setSelected(true);
            ((ActivityMassageBinding) binding).layRecord.setVisibility(View.VISIBLE);
        } else {
            ((ActivityMassageBinding) binding).ivRecord.setSelected(false);
            ((ActivityMassageBinding) binding).layRecord.setVisibility(View.GONE);
            ((ActivityMassageBinding) binding).layLockedRecord.setVisibility(View.GONE);

        }
    }

    @Override
    public void applyRotation(boolean isRotated) {
        ((ActivityMassageBinding) binding).ivRotation.setSelected(isRotated);
    }

    @Override
    public void applyRound(boolean isRound) {
        ((ActivityMassageBinding) binding).ivRound.setSelected(isRound);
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
        // The zoom level runs from 0 to 3. At 0 zoom-out is disabled and dimmed to half alpha, and
        // at 3 zoom-in is.
        if (zoomLevel == 0) {
            ((ActivityMassageBinding) binding).ivZoomOut.setEnabled(false);
            ((ActivityMassageBinding) binding).ivZoomOut.setAlpha(0.5f);
        } else {
            ((ActivityMassageBinding) binding).ivZoomOut.setEnabled(true);
            ((ActivityMassageBinding) binding).ivZoomOut.setAlpha(1.0f);
        }
        if (zoomLevel == 3) {
            ((ActivityMassageBinding) binding).ivZoomIn.setEnabled(false);
            ((ActivityMassageBinding) binding).ivZoomIn.setAlpha(0.5f);
        } else {
            ((ActivityMassageBinding) binding).ivZoomIn.setEnabled(true);
            ((ActivityMassageBinding) binding).ivZoomIn.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            handleBackPress();
            return;
        }
        // Every button except back is ignored until the camera is open and no frame is being
        // awaited.
        if (cameraOpened && !waitingFrame) {
            if (v.getId() == R.id.effect) {
                toggleLock();
            } else if (v.getId() == R.id.share || v.getId() == R.id.take_video) {
                startRecording();
            } else if (!recording) {
                if (v.getId() == R.id.oval) {
                    toggleRound();
                } else if (v.getId() == R.id.zoom_in) {
                    zoomIn();
                } else if (v.getId() == R.id.zoom_out) {
                    zoomOut();
                } else if (v.getId() == R.id.rotation) {
                    toggleOrientation();
                } else if (v.getId() == R.id.mirror) {
                    toggleMirror();
                } else if (v.getId() == R.id.take_pic) {
                    capturePhoto();
                } else if (v.getId() == R.id.btn_pic_preview) {
                    GalleryAlbumActivity.launch(this);
                }
            }
        }
    }
}
