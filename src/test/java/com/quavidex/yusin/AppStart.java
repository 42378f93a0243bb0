/*
 * Walks through the app under Robolectric for screenshots. It launches the splash screen and
 * follows each screen to the one it starts, by reading the shadow's next started intent and
 * building that activity. Between steps it idles the main looper for set times so delays and
 * animations finish. On the way it grants permissions, joins the device's access point, and opens
 * the menu rows, the preview, the light popup, the SD-card list and the gallery. It writes a
 * numbered PNG of every window and showing dialog, so the files sort in the order they were taken.
 */
package com.quavidex.yusin;

import static com.quavidex.yusin.TestHost.await;
import static com.quavidex.yusin.TestHost.idle;
import static com.quavidex.yusin.TestHost.joinWifi;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.quavidex.yusin.activity.FlashlightActivity;
import com.quavidex.yusin.activity.GalleryAlbumActivity;
import com.quavidex.yusin.activity.PlaybackActivity;
import com.quavidex.yusin.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import popup.ModePopupWindow;
import standin.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app under Robolectric, the host, from its launcher activity with the stand-in device
 * running, goes where a person would, and saves a screenshot of each screen it reaches under
 * target/screens. Run by the README's start command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * The path is relative to the working directory the run starts in.
     */
    private final File folder = new File("target/screens");
    /**
     * Incremented before each write, so the first file is numbered 01.
     */
    private int count;

    @Test
    public void start() throws Exception {
        folder.mkdirs();
        StandInDevice device = StandInDevice.start();
        // the host starts the manifest's providers
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        save(splash, "splash");
        // Advances the looper 2.1 seconds so the splash screen can start its next screen.
        idle(2100);
        Activity agreement = next(splash, "agreement");
        agreement.findViewById(R.id.agree_button).performClick();
        Activity main = next(agreement, "main");

        // the person allows location and joins the device's access point
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // save also writes any showing DialogFragment as its own file, so the dialog this tap
        // opens lands next to the main window.
        main.findViewById(R.id.lay_state).performClick();
        idle(300);
        save(main, "device-connect-dialog");
        joinWifi("YS_AP_STANDIN");
        // Waits up to about 4 seconds, 40 rounds of 100 ms, for the operate row to become visible
        // as the sign of a connection, and carries on afterwards either way.
        for (int i = 0; i < 40 && main.findViewById(R.id.lay_operate).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            idle(100);
        }
        idle(500);
        save(main, "main-connected");

        main.findViewById(R.id.home).performClick();
        Activity menu = next(main, "menu");
        // Each menu row starts a screen that is saved under the row's id name without _layout,
        // then finished, so the menu starts the next row's screen too.
        for (int row : new int[] {R.id.gallery_layout, R.id.about_layout, R.id.web_layout, R.id.password_layout}) {
            menu.findViewById(row).performClick();
            Activity screen = next(menu, getName(row));
            screen.finish();
        }
        main.findViewById(R.id.lay_operate).performClick();
        idle(1000);
        Activity preview = next(main, "preview");
        // Three seconds of real and looper time let frames arrive from the device before the
        // screenshot.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            idle(100);
        }
        save(preview, "preview-frames");

        // the light popup
        preview.findViewById(R.id.iv_mode).performClick();
        idle(300);
        ModePopupWindow popup = ((FlashlightActivity) preview).popupWindow;
        // A popup is not part of the activity's window, so its content view is drawn on its own.
        write(popup.getContentView(), "light-popup");
        popup.dismiss();
        // a photo, then a recording on the device's SD card goes into the gallery
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        preview.findViewById(R.id.iv_camera).performClick();
        idle(2500);
        // Puts a video file in the device's SD-card folder before the card screen lists its
        // contents.
        PlaybackTest.avi(new File(device.sdCard.folder, "2024/05/12/10/20240512103000.avi"));
        preview.findViewById(R.id.lay_playback).performClick();
        PlaybackActivity card = (PlaybackActivity) next(preview, "sd-card");
        // Each of four taps on the first item goes one folder level deeper, and the await checks
        // that the adapter's mode has reached that level.
        for (int level = 1; level <= 4; level++) {
            // Copied into an effectively final local so the lambda can use it.
            int mode = level;
            PlaybackTest.tap(card, 0);
            await(() -> card.adapter.mode == mode);
        }
        card.findViewById(R.id.lay_select).performClick();
        card.findViewById(R.id.iv_select_all).performClick();
        idle(400);
        save(card, "sd-card-edit");
        card.findViewById(R.id.iv_download).performClick();
        File movies = card.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // The download counts as finished once the mp4 appears with content in the app's movies
        // folder.
        await(() -> new File(movies, "20240512103000.mp4").length() > 0);
        card.finish();

        preview.findViewById(R.id.iv_album).performClick();
        GalleryAlbumActivity gallery = (GalleryAlbumActivity) next(preview, "gallery");
        GalleryTest.cell(gallery, R.id.rv_photo, 0, R.id.iv_thumb).performClick();
        next(gallery, "photo-viewer").finish();
        // The action text is tapped once to enter edit mode before the cell tap, and again after
        // the screenshot to leave it.
        gallery.mActionTextView.performClick();
        GalleryTest.cell(gallery, R.id.rv_photo, 0, R.id.iv_thumb).performClick();
        idle(400);
        save(gallery, "gallery-edit");
        gallery.mActionTextView.performClick();
        gallery.findViewById(R.id.tv_video_tab).performClick();
        GalleryTest.cell(gallery, R.id.rv_video, 0, R.id.iv_thumb).performClick();
        next(gallery, "video-player");
        device.stop();
    }

    private static String getName(int id) {
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id).replace("_layout", "");
    }

    /** Opens the screen that the given one started, and saves it. */
    private Activity next(Activity from, String name) throws Exception {
        // If the screen started nothing, the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The activity is built from the started intent and brought to resumed, so it receives the
        // same extras a real start would deliver.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        idle(600);
        save(screen, name);
        return screen;
    }

    /** The screen's window, and the window of each dialog it shows, as PNG files. */
    private void save(Activity activity, String name) throws Exception {
        write(activity.getWindow().getDecorView(), name);
        // Only a FragmentActivity has a support fragment manager; any other screen gets its window
        // alone.
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
                if (dialog != null && dialog.isShowing()) {
                    write(dialog.getWindow().getDecorView(), name + "-" + fragment.getClass().getSimpleName());
                }
            }
        }
    }

    private void write(View view, String name) throws Exception {
        // A view that was never laid out, such as a popup's content, is measured 720 px wide and
        // at most 1280 px tall. That is 360dp by 640dp at xhdpi's factor of 2, matching the
        // configured screen.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // With count at 2 before the write and the name main, the file is 03-main.png.
        try (FileOutputStream out = new FileOutputStream(new File(folder, String.format("%02d-%s.png", ++count, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
