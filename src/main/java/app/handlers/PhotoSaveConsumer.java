/*
 * Finishes a capture for BaseCameraActivity, with kind choosing the job and path naming the source
 * file. Kind 1 receives a success flag for a photo and, on success, publishes it to the gallery
 * and shows a saved dialog. Below Android 10 it copies the photo into a Pictures album folder and
 * notifies the media scanner; from Android 10 on it writes through a MediaStore insert. Kind 0
 * receives a success flag for a video, shows a dialog and after one second re-runs itself as kind
 * 2. Kind 2 saves the video to the gallery. Failures show a toast.
 */
package app.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.media.MediaFileUtils;
import com.quavidex.baselibrary.utils.ToastHelper;
import com.quavidex.yusin.R;
import com.quavidex.yusin.activity.BaseCameraActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

public final class PhotoSaveConsumer implements Consumer<Object> {
    public final int           kind;
    public final BaseCameraActivity   activity;
    public final String        path;

    /**
     * path is the photo for kind 1 and the video for kinds 0 and 2.
     */
    public PhotoSaveConsumer(BaseCameraActivity activity, String path, int mode) {
        this.kind     = mode;
        this.activity = activity;
        this.path     = path;
    }

    @Override
    public final void accept(Object e) {
        switch (this.kind) {
            case 1: {
                final BaseCameraActivity activity = this.activity;
                final String photoPath = this.path;
                final Boolean     success  = (Boolean   ) e;

                if (success) {
                    String fileName = new File(photoPath).getName();

                    // Before Android 10 copy into the public Pictures folder, otherwise insert through MediaStore
                    if (Build.VERSION.SDK_INT < 29) {
                        // The Pictures folder and the album named after the app are created when
                        // missing. Only a copy that reports success is announced to the scanner
                        // through a file URI.
                        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        File picturesDir = new File(rootPath + "/Pictures");

                        if (!picturesDir.exists()) {
                            picturesDir.mkdir();
                        }

                        File albumDir = new File(picturesDir.getAbsolutePath() + "/" + activity.getString(R.string.app_name));
                        if (!albumDir.exists()) {
                            albumDir.mkdir();
                        }

                        String destinationPath = albumDir.getAbsolutePath() + "/" + fileName;
                        if (MediaFileUtils.copyFile(photoPath, destinationPath)) {
                            activity.sendBroadcast(new Intent(
                                "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                Uri.parse("file://" + destinationPath)));
                        }
                    } else {
                        // Only the last extension is dropped, and only when the dot exists and is
                        // not the final character: IMG.1.jpg gives IMG.1, while name. stays name.
                        int dotIndex = fileName.lastIndexOf('.');
                        String displayName = dotIndex > -1 && dotIndex < fileName.length() - 1 ? fileName.substring(0, dotIndex) : fileName;

                        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        ContentValues item = new ContentValues();

                        item.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
                        item.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/" + activity.getString(R.string.app_name));
                        item.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);

                        ContentResolver resolver = activity.getContentResolver();
                        // A null insert skips the copy, yet the saved dialog below is still shown.
                        Uri destinationUri = resolver.insert(collection, item);
                        if (destinationUri != null) {
                            OutputStream output = null;
                            try {
                                FileInputStream input = new FileInputStream(photoPath);
                                output = activity.getContentResolver().openOutputStream(destinationUri);

                                byte[] buffer = new byte[1024];
                                int bytesRead;

                                // Copies in 1024-byte chunks until read returns -1.
                                while (-1 != (bytesRead = input.read(buffer))) {
                                    output.write(buffer, 0, bytesRead);
                                }

                                input.close();
                                output.flush();
                                output.close();
                            } catch (Exception e2) {
                                // On any error the inserted row is deleted, so no empty gallery
                                // entry remains. The finally closes output for the case where the
                                // copy failed before it was closed.
                                e2.printStackTrace();
                                activity.getContentResolver().delete(destinationUri, null, null);
                            } finally {
                                try {
                                    if (null != output) {
                                        output.close();
                                    }
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }

                    // Shown for every successful capture, whichever storage path ran and whether
                    // its copy succeeded.
                    activity.showSavedDialog(R.string.picture_saved_tips);
                } else {
                    ToastHelper.showToast(activity, activity.getString(R.string.photo_failed));
                }

                break;
            }
            // Written before case 0, but the switch still matches 0 to its own case. This branch
            // ends with break, so it never falls into case 0. Kind 2 reaches it with the timer's
            // Long, which is ignored.
            default: {
                final BaseCameraActivity activity = this.activity;
                final String videoPath = this.path;
                final Long        t       = (Long      ) e;

                MediaFileUtils.saveVideoToGallery(activity.activityRef, videoPath);
                break;
            }
            case 0: {
                final BaseCameraActivity activity = this.activity;
                final String videoPath = this.path;
                final Boolean     success  = (Boolean   ) e;

                if (success) {
                    activity.showSavedDialog(R.string.shot_tips);
                    // The gallery save is delayed one second on the main thread by subscribing a
                    // kind-2 instance that carries the same path.
                    Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new PhotoSaveConsumer(activity, videoPath, 2)
                    );
                } else {
                    ToastHelper.showToast(activity, activity.getString(R.string.sd_exception_tips));
                }
            }
        }
    }
}
