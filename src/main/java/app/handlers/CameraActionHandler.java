/*
 * Groups the reactive callbacks of BaseCameraActivity in one class whose kind selects the branch
 * in accept and test. Kind 1 runs on disconnect: it marks the camera closed, stops recording and
 * arms a 2-second timer. If the timer fires, kind 12 shows a disconnected dialog, and its
 * dismissal (onDismiss) finishes the activity. Kind 4 takes an arriving camera, disposes that
 * timer and restarts the video stream. Kind 6 runs on each recording tick: the first tick builds
 * the encoder and every tick queues the cached frame. The activity fields cameraOpened,
 * timeoutTimer, camera and progressPopup are shared across the branches.
 */
package app.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;

import app.dalrilia.stream.LogUtil;
import com.quavidex.dalrilia.bean.DalriLia;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.baselibrary.dialog.OnDismissListener;
import com.quavidex.yusin.R;
import com.quavidex.yusin.activity.BaseCameraActivity;
import com.quavidex.yusin.dialog.DisconnectedDialog;
import com.quavidex.yusin.widget.MJPEGView;

import media.encode.EncoderWorker;
import media.encode.VideoEncoder;
import media.encode.VideoRecorder;

import pathutil.PathJoiner;
import popup.ProgressPopup;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;

public final class CameraActionHandler implements Predicate<Object>, Consumer<Object>, Action, OnDismissListener {
    public final int kind;
    public final BaseCameraActivity activity;

    /**
     * The switch has only a default, so every mode stores the activity; kind alone decides later
     * behaviour.
     */
    public CameraActionHandler(BaseCameraActivity activity, int mode) {
        this.kind   = mode;
        switch (mode) {
            default:
                this.activity = activity;
        }
    }

    @Override
    public void accept(Object e) {
        // Kinds without their own case, such as 13 used for the timer's error, fall to the default
        // branch, which expects a Throwable.
        switch (kind) {
            case 1: {
                final BaseCameraActivity activity = this.activity;
                final Boolean     connected = (Boolean     ) e;

                // A new timer is assigned over timeoutTimer; kind 4 disposes it if a matching
                // camera arrives before it fires.
                activity.cameraOpened = false;
                activity.stopRecording(false);
                activity.timeoutTimer = Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new CameraActionHandler(activity, 12), new CameraActionHandler(activity, 13)
                );
                break;
            }
            case 2: {
                final BaseCameraActivity activity = this.activity;
                final Long        t       = (Long        ) e;

                activity.readyToRecord = true;
                break;
            }
            case 4: {
                final BaseCameraActivity activity = this.activity;
                final DalriLia    newCamera = (DalriLia    ) e;
                DalriLia camera = activity.camera;

                // A camera is accepted when none is known or its model equals the current one. A
                // different model does nothing here and leaves any disconnect timer running.
                if (camera == null || camera.getModel().equals(newCamera.getModel())) {
                    // The disconnect timer is cancelled only if it exists and is not disposed. It is
                    // cleared either way.
                    if (activity.timeoutTimer != null && !activity.timeoutTimer.isDisposed()) {
                        activity.timeoutTimer.dispose();
                    }

                    activity.timeoutTimer = null;
                    activity.camera = newCamera;
                    activity.cameraOpened = true;
                    DalriLiaManager.getInstance().startVideoStream();
                }
                break;
            }
            case 5: {
                final BaseCameraActivity activity = this.activity;
                final Long        t       = (Long        ) e;

                activity.readyToRecord = true;
                break;
            }
            case 6: {
                final BaseCameraActivity activity = this.activity;
                final Long        t       = (Long        ) e;
                // Tick count to whole seconds with integer division, e.g. t = 25 gives 25 * 100 /
                // 1000 = 2, and t = 29 still gives 2.
                int elapsedSeconds = t.intValue() * 100 / 1000;
                Bitmap cacheBitmap = activity.mjpegView.getCacheBitmap();

                if (cacheBitmap != null) {
                    // The first tick starts a new recording
                    if (t.longValue() == 0L) {
                        // The output and temp files share one timestamp name under the app's
                        // Movies directory, the temp one prefixed TEMP_. The encoder threads start
                        // before the first frame is queued below.
                        VideoRecorder recorder = VideoRecorder.getInstance();
                        int width = cacheBitmap.getWidth();
                        int height = cacheBitmap.getHeight();

                        String fileName = System.currentTimeMillis() + ".mp4";
                        String moviesPath = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
                        recorder.outputPath = PathJoiner.join(moviesPath, "/", fileName);
                        recorder.tempPath = PathJoiner.join(moviesPath, "/TEMP_", fileName);
                        VideoEncoder newEncoder = new VideoEncoder(activity.getApplicationContext(),
                                recorder.outputPath, recorder.tempPath, true, false,
                                width, height);
                        recorder.encoder = newEncoder;
                        if (newEncoder.audioEnabled) {
                            (newEncoder.audioThread = new Thread(new EncoderWorker(newEncoder, 1))).start();
                        }
                        if (newEncoder.videoEnabled) {
                            (newEncoder.blocker = new Thread(new EncoderWorker(newEncoder, 0))).start();
                        }
                        activity.sharePath = recorder.outputPath;
                    }

                    // Every tick with a cached frame queues it. If the video worker is waiting, it
                    // is unparked and the flag is cleared, so later ticks unpark it only after it
                    // waits again.
                    VideoEncoder encoder = VideoRecorder.getInstance().encoder;
                    if (encoder != null && encoder.videoEnabled) {
                        encoder.pendingBitmaps.add(cacheBitmap);
                        if (encoder.waitingForFrame) {
                            LockSupport.unpark(encoder.blocker);
                            encoder.waitingForFrame = false;
                        }
                    }
                }

                // Runs even when no frame was cached, e.g. elapsedSeconds 125 gives 2 and 5, shown
                // as 02:05.
                int minutes = elapsedSeconds / 60;
                int seconds = elapsedSeconds % 60;
                String timeStr = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
                activity.showRecordTime(timeStr);
                break;
            }
            case 7: {
                final BaseCameraActivity activity = this.activity;
                final Throwable        throwable        = (Throwable        ) e;

                // An error on the recording stream stops recording with false, whereas run passes
                // true.
                activity.stopRecording(false);
                break;
            }
            case 9: {
                final BaseCameraActivity activity = this.activity;
                final Long        t       = (Long        ) e;

                // The startup timer has fired, so its reference is cleared before the tip chosen
                // by orientation (1 versus any other value) is shown.
                activity.startupTimer = null;
                if (activity.orientation == 1) {
                    activity.showTip(R.string.blank_tips_area);
                } else {
                    activity.showTip(R.string.blank_tips_page);
                }
                break;
            }
            case 10: {
                final BaseCameraActivity activity = this.activity;
                final Integer     integer = (Integer     ) e;

                activity.dismissDialogs();

                // A popup is built only when none exists. PopupDismissListener mode 1 nulls
                // progressPopup on dismiss, so the next call builds a fresh one.
                if (activity.progressPopup == null) {
                    activity.progressPopup = new ProgressPopup(activity);
                    activity.progressPopup.setOnDismissListener(new PopupDismissListener(activity, 1));

                    DisplayMetrics metrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int screenWidth = metrics.widthPixels / 2;

                    int screenHeight = metrics.heightPixels / 2;
                    ProgressPopup popup = activity.progressPopup;
                    MJPEGView mjpegView = activity.mjpegView;
                    int centerX = popup.contentView.getMeasuredWidth() / 2;
                    int centerY = popup.contentView.getMeasuredHeight() / 2;
                    popup.showAtLocation(mjpegView, 17, 0, 0);
                }
                break;
            }
            case 11: {
                final BaseCameraActivity activity = this.activity;
                final byte[     ] frameData = (byte[     ]) e;

                // Every received frame first dismisses the popup and calls onPrepare.
                // BitmapFactory returns null for bytes it cannot decode, and that null is passed
                // to setBitmap as is.
                activity.dismissPopup();
                activity.onPrepare();

                Bitmap bitmap = BitmapFactory.decodeByteArray(frameData, 0, frameData.length);
                activity.mjpegView.setBitmap(bitmap);
                break;
            }
            case 12: {
                final BaseCameraActivity activity = this.activity;
                final Long        t       = (Long        ) e;

                // The timer fired with no matching camera: the timer is cleared, other dialogs and
                // the popup are closed, and a dialog that back and outside touches cannot cancel
                // is shown. Its dismissal runs kind 14's onDismiss.
                activity.timeoutTimer = null;
                activity.dismissDialogs();
                activity.dismissPopup();

                DisconnectedDialog dialog = new DisconnectedDialog();
                dialog.setCanceledOnBack(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTransparentBackground(true);
                dialog.setOnDismissListener(new CameraActionHandler(activity, 14));
                dialog.showDialog(activity.getSupportFragmentManager());
                break;
            }
            default: {
                final BaseCameraActivity activity = this.activity;
                final Throwable        throwable        = (Throwable        ) e;

                // Timer error path: the reference is cleared so kind 4's dispose check sees no
                // timer.
                activity.timeoutTimer = null;
                LogUtil.appendAndLog(throwable, new StringBuilder("showDisconnectedDialog error: "), "BaseCameraActivity");
                break;
            }
        }
    }

    @Override
    public void run() {
        // Used as an Action, for example a stream's completion, and stops recording with true,
        // unlike kinds 1 and 7.
        activity.stopRecording(true);
    }

    @Override
    public boolean test(Object e) {
        // Kind 0 passes events only while the camera is open. Any other kind passes camera objects
        // only while it is closed.
        switch (kind) {
            case 0: {
                final BaseCameraActivity activity = this.activity;
                final Boolean     value    = (Boolean     ) e;

                return activity.cameraOpened;
            }
            default: {
                final BaseCameraActivity activity = this.activity;
                final DalriLia    camera   = (DalriLia    ) e;

                return !activity.cameraOpened;
            }
        }
    }

    @Override
    public void onDismiss() {
        // Dismissing the disconnected dialog from kind 12 closes the camera screen.
        activity.finish();
    }
}
