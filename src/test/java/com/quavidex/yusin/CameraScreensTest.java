/*
 * Runs the app's camera screens under Robolectric against a StandInDevice that answers over the
 * network. Joining the device's Wi-Fi makes MainActivity read battery, name and model, and then
 * start the preview screen that the model picks. Each preview screen is then checked for drawn
 * frames, zoom, mirror, shape, lock, rotation, stalls, disconnects, photos, MP4 recording,
 * flashlight mode and SD-card state. Each test starts from a fresh device and a cleared
 * DalriLiaManager singleton. Every activity built goes into one list, so tearDown can close
 * whichever are still alive.
 */
package com.quavidex.yusin;

import static com.quavidex.yusin.TestHost.await;
import static com.quavidex.yusin.TestHost.idle;
import static com.quavidex.yusin.TestHost.joinWifi;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.view.View;
import android.widget.*;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.*;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.yusin.activity.*;
import com.quavidex.yusin.dialog.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import media.encode.VideoRecorder;
import standin.StandInDevice;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Jobs 3 (connected) and 5 to 8, with the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {
    /**
     * Started anew in setUp and stopped in tearDown. Tests set its public fields (battery, model,
     * name, mode, imageTarget) to steer what the app receives. They read its requests map, a count
     * per command code, to see what the app sent and how often.
     */
    private StandInDevice device;
    private MainActivity main;
    /**
     * Every controller built through open, in order. Index 0 is always main and index 1 is the
     * first preview screen, which the rotation and recording tests reach directly.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start();
        // Drops the manager singleton that a previous test left in place, so no connection or
        // listener from it carries over.
        DalriLiaManager.instance = null;
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Granted before main is built; on Android, reading the connected Wi-Fi's SSID needs
        // location permission, and the app tells devices apart by SSID.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        main = (MainActivity) open(MainActivity.class);
    }

    @After
    public void tearDown() {
        DalriLiaManager.getInstance().closeConnection();
        // The manager observes ProcessLifecycleOwner, which lives for the whole process;
        // unregistering it stops this test's manager from getting lifecycle events in later tests.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(DalriLiaManager.getInstance());
        device.stop();
        // Activities that a test already destroyed, such as the recorder's screen, are skipped;
        // recreate leaves the controller pointing at the new instance, so that one is closed.
        for (ActivityController<?> cam : opened) if (!cam.get().isDestroyed()) cam.pause().stop().destroy();
        idle(1000);
    }

    /**
     * setup creates, starts and resumes the activity; its controller is kept for tearDown, and the
     * instance is returned. asSubclass throws if the class is not an Activity.
     */
    private Activity open(Class<?> type) {
        opened.add(Robolectric.buildActivity(type.asSubclass(Activity.class)).setup());
        return opened.get(opened.size() - 1).get();
    }

    /**
     * Takes the app's own path to a preview. Joining the device's Wi-Fi makes main start the
     * screen, which is awaited in main's started intents. Robolectric does not launch started
     * intents, so the screen is then built here. It is returned only once its MJPEG view holds a
     * decoded frame.
     */
    private BaseCameraActivity<?> preview(Class<?> type) throws Exception {
        joinWifi("YS_AP_STANDIN");
        await(() -> type.getName().equals(started(main))); // main opens it
        var cam = (BaseCameraActivity<?>) open(type);
        await(() -> cam.mjpegView.frameBitmap != null);
        return cam;
    }

    /**
     * Returns the class name of one intent the activity started, or null if none, and then empties
     * the record. Each call therefore sees only the starts made since the previous call.
     */
    private static String started(Activity from) {
        Intent last = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        return last == null ? null : last.getComponent().getClassName();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * The tag is the dialog's simple class name. The result is null when no such fragment exists,
     * "" when it has no message_text view, and otherwise the message. Tests can thus tell a
     * missing dialog from one without a message.
     */
    private static String dialog(BaseCameraActivity<?> cam, Class<?> type) {
        DialogFragment shown = (DialogFragment) cam.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        TextView message = shown == null ? null : shown.getView().findViewById(R.id.message_text);
        return shown == null ? null : message == null ? "" : message.getText().toString();
    }

    /**
     * A missing or hidden popup yields null, which fails against any string id.
     */
    private static void assertTip(BaseCameraActivity<?> cam, int text) {
        boolean shown = cam.tipPopup != null && cam.tipPopup.isShowing();
        assertEquals(cam.getString(text), shown ? cam.tipPopup.messageView.getText().toString() : null);
    }

    /**
     * Answers the last permission request as if the user allowed both permissions; 0 is
     * PackageManager.PERMISSION_GRANTED. The second requested permission must be write storage.
     * The idle then lets the app act on the grant.
     */
    private static void grantStorage(Activity cam) {
        var asked = shadowOf(cam).getLastRequestedPermission();
        assertTrue(asked.requestedPermissions[1].endsWith("WRITE_EXTERNAL_STORAGE"));
        cam.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0});
        idle(100);
    }

    /**
     * Renders the view itself rather than reading frameBitmap, so zoom, mirror and shape are part
     * of what is checked.
     */
    private static boolean drawsPicture(BaseCameraActivity<?> cam) {
        Bitmap shown = Bitmap.createBitmap(cam.mjpegView.getWidth(), cam.mjpegView.getHeight(), Bitmap.Config.ARGB_8888);
        cam.mjpegView.draw(new Canvas(shown));
        return yellow(shown);
    }

    /** The stand-in's picture: a yellow ball on blue, in the middle. */
    private static boolean yellow(Bitmap picture) {
        int pixel = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        // The thresholds allow for JPEG colour error: for example (250, 240, 30) counts as yellow,
        // while the blue background (20, 40, 220) does not.
        return Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 80;
    }

    @Test
    public void mainShowsTheDeviceAndOpensItsScreenByModel() throws Exception {
        device.batteryValue = 8;
        joinWifi("YS_AP_STANDIN");
        // A level of 8 must show as "8%" with the 10-step icon and the low-battery banner, since 8
        // is at most 10.
        await(() -> text(main, R.id.tv_battery).equals("8%"));
        assertEquals("YS_AP_STANDIN", text(main, R.id.tv_device_name));
        assertEquals(R.mipmap.icon_battery_10, icon(main, R.id.iv_battery));
        assertEquals(View.VISIBLE, shown(main, R.id.lay_low_battery));

        // a device without name shows its model, which picks the screen
        String[] models = {"MASSAGE", "Dental_cleaner", "flashlight"};
        Class<?>[] screens = {MassageActivity.class, TeethActivity.class, FlashlightActivity.class};
        for (int i = 0; i < 3; i++) {
            // main's own opening of the preview, 250 ms after a connection, is done before main
            // is shown again; else it would open the last device's screen on top
            await(() -> main.delayedTask == null);
            opened.get(0).pause().resume();
            String model = device.model = models[i];
            device.name = null;
            // Clearing the counts means the containsKey(10009) check below can only pass if this
            // round's screen sent that code itself.
            device.requests.clear();
            // A different SSID each round, so every round is a new connection.
            joinWifi("YS_MS_" + i);
            await(() -> text(main, R.id.tv_device_name).equals(model));
            click(main, R.id.lay_operate);
            assertEquals(screens[i].getName(), started(main));
            var cam = (BaseCameraActivity<?>) open(screens[i]);
            // The screen must both show a frame and have sent code 10009 before its picture is
            // checked.
            await(() -> cam.mjpegView.frameBitmap != null && device.requests.containsKey(10009));
            assertTrue(drawsPicture(cam));
        }
    }

    @Test
    public void failedStatusIsAskedAgainAtMostThreeTimes() throws Exception {
        device.statusBusy = true;
        joinWifi("YS_AP_STANDIN");
        // Four means the first request plus three repeats; the 1500 ms sleep leaves time for a
        // fifth, which must never come.
        await(() -> device.requests.getOrDefault(10016, 0) == 4);
        Thread.sleep(1500);
        assertEquals(4, (int) device.requests.get(10016));
    }

    @Test
    public void batteryStepsAndBanner() {
        // Each level maps to the icon step listed: 5 keeps the 5 icon, 6 moves to 10, 11 to 20 and
        // 35 to 40. 101 is shown as "101%" but keeps the 100 icon.
        int[][] steps = {{0, 5}, {5, 5}, {6, 10}, {10, 10}, {11, 20}, {35, 40}, {91, 100}, {101, 100}}; // level, step
        for (int[] step : steps) {
            main.onBatteryUpdate(1, step[0]);
            assertEquals(step[0] + "%", text(main, R.id.tv_battery));
            assertEquals(main.getResources().getIdentifier("icon_battery_" + step[1], "mipmap", main.getPackageName()),
                    icon(main, R.id.iv_battery));
            // The banner shows at 10 or less, so 10 shows it and 11 hides it.
            assertEquals(step[0] <= 10 ? View.VISIBLE : View.GONE, shown(main, R.id.lay_low_battery));
        }
        // A first argument of 2 shows "CHG" and the charge icon whatever the level, and it hides
        // the banner even at 5.
        main.onBatteryUpdate(2, 5);
        assertEquals("CHG", text(main, R.id.tv_battery));
        assertEquals(R.mipmap.icon_battery_charge, icon(main, R.id.iv_battery));
        assertEquals(View.GONE, shown(main, R.id.lay_low_battery));
    }

    @Test
    public void previewDrawsFramesKeepsItsControlRulesAndClosesWithoutDevice() throws Exception {
        var cam = (FlashlightActivity) preview(FlashlightActivity.class);
        await(() -> cam.sdStatus == 1); // start command answered
        assertTrue(drawsPicture(cam));

        // zoom stays within 0..3; the button of each end is dimmed there
        View zoomIn = cam.findViewById(R.id.iv_zoom_in), zoomOut = cam.findViewById(R.id.iv_zoom_out);
        // zoomIn starts disabled, and clicking it shows no tip. Four zoomOut clicks reach 0 from
        // any level in 0..3, so the end state is 0 whatever the start.
        assertFalse(zoomIn.isEnabled());
        zoomIn.performClick();
        assertNull(cam.tipPopup);
        for (int i = 0; i < 4; i++) zoomOut.performClick();
        assertEquals(0, cam.mjpegView.zoom);
        // The dimmed end button has alpha 0.5, yet the step that reached 0 still showed its tip.
        assertEquals(0.5f, zoomOut.getAlpha(), 0);
        assertTip(cam, R.string.camera_tip_zoom_out);
        zoomIn.performClick();
        assertEquals(1, cam.mjpegView.zoom);
        assertTrue(zoomOut.isEnabled());
        assertTip(cam, R.string.camera_tip_zoom_in);

        click(cam, R.id.iv_mirror);
        assertTrue(cam.findViewById(R.id.iv_mirror).isSelected() && cam.mjpegView.mirror);
        assertTip(cam, R.string.camera_tip_mirror_on);
        click(cam, R.id.iv_round);
        assertTrue(cam.findViewById(R.id.iv_round).isSelected() && cam.mjpegView.round);
        // Choosing round leaves iv_rotate unselected.
        assertFalse(cam.findViewById(R.id.iv_rotate).isSelected());
        assertTip(cam, R.string.camera_tip_shape_round);

        // lock hides the controls, holds back; turning keeps zoom, lock, shape and frame
        click(cam, R.id.iv_lock);
        assertEquals(View.GONE, shown(cam, R.id.lay_option));
        assertEquals(View.INVISIBLE, shown(cam, R.id.iv_album));
        assertTip(cam, R.string.camera_tip_lock_on);
        // With lock on, back does not finish the screen.
        cam.onBackPressed();
        assertFalse(cam.isFinishing());
        // Clicking rotate, switching to landscape and recreating through the same controller turns
        // the phone. The new instance must show a frame at once and keep zoom 1, lock, round and
        // mirror.
        click(cam, R.id.iv_rotate);
        RuntimeEnvironment.setQualifiers("+land");
        var turned = (FlashlightActivity) opened.get(1).recreate().get();
        assertNotNull(turned.mjpegView.frameBitmap);
        assertEquals(1, turned.mjpegView.zoom);
        assertTrue(turned.lockEnabled && turned.mjpegView.round && turned.mjpegView.mirror);
        await(() -> turned.tipPopup != null);
        assertTip(turned, R.string.blank_tips_page);
        // The frame must then change, so frames are still reaching the recreated view.
        Bitmap last = turned.mjpegView.frameBitmap;
        await(() -> turned.mjpegView.frameBitmap != last);

        // no frames: the stall popup; no device: the disconnect dialog, then the screen closes
        var viewer = device.imageTarget;
        device.imageTarget = null;
        await(() -> turned.progressPopup != null && turned.progressPopup.isShowing());
        click(turned, R.id.iv_zoom_out); // waits for frames
        // While the stall popup is up, zoom clicks do nothing; zoomLevel stays 1 until frames
        // return and the popup is cleared.
        assertEquals(1, turned.zoomLevel);
        device.imageTarget = viewer;
        await(() -> turned.progressPopup == null);
        click(turned, R.id.iv_zoom_out);
        assertEquals(0, turned.zoomLevel);

        device.stop();
        await(() -> dialog(turned, DisconnectedDialog.class) != null);
        // Device gone: the disconnect dialog shows with cameraOpened false and the screen still
        // open. It closes on its own within the 2100 ms idle.
        assertFalse(turned.cameraOpened || turned.isFinishing());
        idle(2100);
        assertTrue(turned.isFinishing());
    }

    @Test
    public void photoSavesTheShownFrameAfterAskingForStorage() throws Exception {
        var cam = preview(FlashlightActivity.class);
        var pictures = cam.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The JPEG lands in the app's own pictures folder before any permission is granted; the
        // second click, made while busy, adds no file.
        click(cam, R.id.iv_camera);
        click(cam, R.id.iv_camera); // busy: ignored
        assertEquals(1, pictures.list().length);
        byte[] jpeg = Files.readAllBytes(pictures.listFiles()[0].toPath());
        // The file holds the shown frame, checked by its yellow centre.
        assertTrue(yellow(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length)));
        // The storage grant that follows brings the saved dialog with picture_saved_tips.
        grantStorage(cam);
        assertEquals(cam.getString(R.string.picture_saved_tips), dialog(cam, SavedDialog.class));
    }

    @Test
    public void recordWritesTheFramesToAnMp4UntilStopped() throws Exception {
        var cam = preview(FlashlightActivity.class);
        // a phone's H.264 encoder: buffers for a frame (the host's hold 512 bytes)
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(115200, 115200, (in, out) -> out.put(in)));
        var movies = cam.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        var record = cam.findViewById(R.id.iv_record);
        record.performClick();
        assertEquals("00:00", text(cam, R.id.tv_record_time));
        await(() -> text(cam, R.id.tv_record_time).equals("00:01"));
        // Recording goes to a file prefixed TEMP_; the finished video has the same name without
        // those five characters, in the movies folder.
        File temp = new File(VideoRecorder.getInstance().tempPath), video = new File(movies, temp.getName().substring(5));
        assertTrue(temp.getName().startsWith("TEMP_") && temp.exists());
        // Back stops the recording at once, but the video only appears later. It is awaited until
        // it is larger than 320*240 bytes and the temp file is gone.
        cam.onBackPressed();
        assertFalse(cam.recording);
        await(() -> video.length() > 320 * 240 && !temp.exists());

        // the button again stops it, not within the first second
        record.performClick();
        // A click right after starting is ignored, and recording goes on until readyToRecord.
        record.performClick();
        assertTrue(cam.recording);
        await(() -> cam.readyToRecord);
        record.performClick();
        assertFalse(cam.recording);
        // The grant after stopping brings the saved dialog with shot_tips.
        grantStorage(cam);
        assertEquals(cam.getString(R.string.shot_tips), dialog(cam, SavedDialog.class));

        // leaving stops it too
        record.performClick();
        await(() -> text(cam, R.id.tv_record_time).equals("00:01"));
        // Destroying the screen stops the recording. Three finished videos must then exist, with
        // no temp file left.
        opened.get(1).pause().stop().destroy();
        assertFalse(cam.recording);
        await(() -> movies.list().length == 3 && !String.join("", movies.list()).contains("TEMP_"));
    }

    @Test
    public void flashlightModeAndSdCardState() throws Exception {
        device.mode = 2;
        var cam = (FlashlightActivity) preview(FlashlightActivity.class);
        // The screen takes its mode from the device, so 2 shows the remote icon.
        await(() -> cam.currentMode == 2); // the mode the device reports
        assertEquals(R.mipmap.icon_flashlight_remote, icon(cam, R.id.iv_mode));
        click(cam, R.id.iv_mode);
        var popup = cam.popupWindow;
        assertTrue(popup.isShowing() && popup.binding.doubleLightImage.isSelected());
        // Choosing the left light sends a mode that the device stores as 0; the icon then shows
        // ic_left.
        popup.binding.leftLightImage.performClick();
        await(() -> device.mode == 0);
        assertEquals(R.mipmap.ic_left, icon(cam, R.id.iv_mode));

        // SD card: playback at 1, else a toast
        popup.dismiss();
        click(cam, R.id.lay_playback);
        assertEquals(PlaybackActivity.class.getName(), started(cam));
        // Indexed by SD state; index 1 is never read, because state 1 opens playback instead of
        // showing a toast.
        int[] toasts = {R.string.sd_status_none, 0, R.string.sd_status_error, R.string.sd_status_busy};
        for (int state : new int[] {0, 2, 3}) {
            // Hands the manager a 10009 reply directly, setting the SD state without going through
            // the device.
            DalriLiaManager.getInstance().onCmdResponse(10009, ("{\"code\":10009,\"sdstatu\":" + state + "}").getBytes());
            idle(10);
            click(cam, R.id.lay_playback);
            assertEquals(cam.getString(toasts[state]), ShadowToast.getTextOfLatestToast());
            // No screen is started for states 0, 2 or 3.
            assertNull(started(cam));
        }
    }
}
