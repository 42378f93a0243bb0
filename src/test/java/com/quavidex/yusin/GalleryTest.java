/*
 * Robolectric tests of the gallery flow, reached through MainActivity, the menu and
 * GalleryAlbumActivity, then on to the photo viewer and VideoActivity. Each test writes real files
 * into the app's external Pictures and Movies folders, with JPEGs drawn from a Bitmap and MP4s
 * made by ffmpeg, and dates them through setLastModified so that list order can be asserted. It
 * then drives the screens through clicks. The tap and cell helpers call idle before reading views,
 * so that queued UI work has run. setUp clears process-wide singletons first, because Robolectric
 * keeps static state across tests in one process.
 */
package com.quavidex.yusin;

import static com.quavidex.yusin.TestHost.await;
import static com.quavidex.yusin.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.handlers.MultiOrderComparator;
import app.media.MediaSourceFactory;
import app.media.MediaFileUtils;

import com.google.android.exoplayer2.Player;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.yusin.activity.GalleryAlbumActivity;
import com.quavidex.yusin.activity.MainActivity;
import com.quavidex.yusin.activity.VideoActivity;
import com.quavidex.yusin.bean.MediaData;
import com.quavidex.yusin.dialog.DeleteDialog;
import com.quavidex.yusin.fragment.ImageFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Application context, used to resolve the external media folders and the sensor service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The camera manager is a static singleton; nulling it makes each test start without an
        // earlier test's connection.
        DalriLiaManager.instance = null;
        // FileProvider keeps its roots for the process; each test here has its own folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The player held by the MediaSourceFactory holder outlives a test, so it is dropped to
        // keep one test's playback out of the next.
        MediaSourceFactory.Holder.INSTANCE.player = null;
    }

    @Test
    public void tabsListNewestFirstWithDurations() throws Exception {
        // Times are in seconds (photo multiplies by 1000), so IMG_2 at 3000 is the newest and
        // IMG_1 at 1000 the oldest.
        photo("IMG_1.jpg", 1000);
        photo("IMG_2.jpg", 3000);
        photo("IMG_3.jpg", 2000);
        video("VID_1.mp4", 2, 1000);
        video("VID_2.mp4", 65, 2000);
        // A TEMP_ prefixed video is expected to be removed when the gallery loads, as asserted
        // below, and never to appear in the list.
        File leftover = video("TEMP_VID_3.mp4", 1, 3000);

        GalleryAlbumActivity album = openGallery();
        // Newest first: 3000 > 2000 > 1000 gives IMG_2, IMG_3, IMG_1.
        assertEquals("IMG_2.jpg IMG_3.jpg IMG_1.jpg", names(album.picAdapter.items));

        tap(album, R.id.tv_video_tab);
        assertEquals(View.GONE, visibility(album, R.id.lay_video_empty));
        assertEquals("VID_2.mp4 VID_1.mp4", names(album.videoAdapter.items));
        // The 65 s clip shows as "01 : 05" and the 2 s clip as "00 : 02"; both durations come from
        // the metadata registered by video.
        assertEquals("01 : 05", text(cell(album, R.id.rv_video, 0, R.id.tv_time)));
        assertEquals("00 : 02", text(cell(album, R.id.rv_video, 1, R.id.tv_time)));
        assertEquals("10 : 00", MediaFileUtils.formatDuration(600_000));
        // 59 600 ms rounds to 60 s and so carries into the minutes, giving "01 : 00" rather than
        // "00 : 59".
        assertEquals("01 : 00", MediaFileUtils.formatDuration(59_600));
        assertFalse(leftover.exists());

        // all videos deleted: the empty panel
        edit(album);
        // Select-all in edit mode marks every video, so the confirmed delete empties the list.
        tap(album, R.id.iv_select_all);
        tap(album, R.id.iv_delete);
        // answer reads the dialog's message after tapping the button, so the video wording of the
        // delete prompt is checked on the same dialog that deleted.
        assertEquals(album.getString(R.string.delete_video_tips), answer(album, R.id.right_btn));
        assertEquals(View.VISIBLE, visibility(album, R.id.lay_video_empty));
        assertEquals(0, album.videoAdapter.getItemCount());
    }

    @Test
    public void fileTimeOrderIsConsistent() {
        // old and same share a time but differ in name, which checks that the name plays no part
        // in the order.
        MediaData old = new MediaData("a", 1L), same = new MediaData("b", 1L), young = new MediaData("c", 2L);
        MultiOrderComparator order = MultiOrderComparator.BY_FILE_TIME;
        // Newer sorts first: compare(young, old) is negative and the reverse is positive, so the
        // sign is antisymmetric.
        assertTrue(order.compare(young, old) < 0 && order.compare(old, young) > 0);
        // Equal times compare as 0 both ways, as a consistent Comparator needs.
        assertTrue(order.compare(old, same) == 0 && order.compare(same, old) == 0);
    }

    @Test
    public void editModeSelectsSharesAndDeletes() throws Exception {
        photo("IMG_1.jpg", 3000);
        photo("IMG_2.jpg", 2000);
        File older = photo("IMG_3.jpg", 1000);
        GalleryAlbumActivity album = openGallery();
        // Clicking the action text enters edit mode, which shows the edit bar and a check mark on
        // each cell.
        edit(album);
        assertEquals(View.VISIBLE, visibility(album, R.id.lay_edit_bar));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, check(album, i).getVisibility());
        }
        // nothing chosen: share and delete only hint
        tap(album, R.id.iv_share);
        // With nothing selected, share only shows a toast and starts no activity.
        assertEquals(album.getString(R.string.select_photo_tips), ShadowToast.getTextOfLatestToast());
        tap(album, R.id.iv_delete);
        // Delete with no selection opens no DeleteDialog, so shownDelete finds none.
        assertNull(shownDelete(album));

        // one goes out as a stream, two as a list
        pick(album, 1);
        // In edit mode a thumbnail tap toggles selection, not the viewer; IMG_2 is at position 1.
        assertTrue(check(album, 1).isSelected());
        Intent one = shared(album);
        assertEquals(Intent.ACTION_SEND, one.getAction());
        // A single pick is sent as ACTION_SEND with one EXTRA_STREAM content URI from the
        // FileProvider.
        assertEquals(provided("IMG_2.jpg"), one.getParcelableExtra(Intent.EXTRA_STREAM));
        pick(album, 0);
        Intent two = shared(album);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, two.getAction());
        // The list keeps the order of picking, IMG_2 and then IMG_1, not the order on screen.
        assertEquals(Arrays.asList(provided("IMG_2.jpg"), provided("IMG_1.jpg")),
                two.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // A second tap on the same cell clears its selection.
        pick(album, 0);
        assertFalse(check(album, 0).isSelected());

        // Select-all toggles: the first tap selects all three positions, the second clears them.
        tap(album, R.id.iv_select_all);
        assertEquals(3, album.picAdapter.selectedPositions.size());
        assertTrue(check(album, 2).isSelected());
        tap(album, R.id.iv_select_all);
        assertEquals(0, album.picAdapter.selectedPositions.size());
        assertFalse(check(album, 2).isSelected());

        // cancel keeps the file, delete removes it
        pick(album, 2);
        // Only the oldest photo, at position 2, is selected for the delete.
        tap(album, R.id.iv_delete);
        // Cancel closes the dialog and leaves the file, which the next assert checks.
        assertEquals(album.getString(R.string.delete_photo_tips), answer(album, R.id.cancel_btn));
        assertTrue(older.exists());
        tap(album, R.id.iv_delete);
        // The right button confirms, so the file is removed from storage as well as from the list.
        answer(album, R.id.right_btn);
        assertFalse(older.exists());
        // IMG_1 (3000) and IMG_2 (2000) remain, still newest first.
        assertEquals("IMG_1.jpg IMG_2.jpg", names(album.picAdapter.items));
        assertEquals(View.GONE, visibility(album, R.id.lay_edit_bar));
        // After the delete, edit mode ends: the bar hides and the check marks go.
        assertEquals(View.GONE, check(album, 0).getVisibility());
    }

    @Test
    public void photoTapOpensTheViewerThere() throws Exception {
        photo("IMG_1.jpg", 3000);
        photo("IMG_2.jpg", 2000);
        photo("IMG_3.jpg", 1000);
        GalleryAlbumActivity album = openGallery();
        // Outside edit mode a thumbnail tap opens the viewer at the tapped position instead of
        // selecting.
        pick(album, 1);
        Activity viewer = next(album);
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The viewer holds all three photos and opens on position 1, the photo that was tapped.
        assertEquals(1, pager.getCurrentItem());
        // page asks the pager's adapter for the fragment at that position, so the fragment's
        // imageUrl and binding can be read.
        ImageFragment page = page(pager, 1);
        assertTrue(page.imageUrl.endsWith("IMG_2.jpg"));
        // The image loads after the page is shown, so the test waits for a drawable instead of
        // checking at once.
        await(100, () -> page.binding.imageView.getDrawable() != null);

        pager.setCurrentItem(2);
        // After paging to the last photo, its fragment must be resumed and load IMG_3.
        idle(500);
        ImageFragment last = page(pager, 2);
        assertTrue(last.imageUrl.endsWith("IMG_3.jpg") && last.isResumed());
        await(100, () -> last.binding.imageView.getDrawable() != null);

        // rebuilt by the system (a rotation), the pages keep their pictures
        Activity rebuilt = Robolectric.buildActivity(viewer.getClass(), viewer.getIntent()).setup().recreate().get();
        // A new viewer is built from the same intent and recreated, so pages that come back from
        // saved state must keep their URLs.
        idle(400);
        assertTrue(page(rebuilt.findViewById(R.id.view_pager), 1).imageUrl.endsWith("IMG_2.jpg"));

        // The back button closes the viewer.
        tap(viewer, R.id.iv_back);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void videoTapPlaysAndTurns() throws Exception {
        // The clip is 2 s long and dated 1000, and is the only media file, so the photo tab stays
        // empty.
        File clip = video("VID_1.mp4", 2, 1000);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before any screen opens, so VideoActivity finds a sensor to
        // listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        GalleryAlbumActivity album = openGallery();
        assertEquals(View.VISIBLE, visibility(album, R.id.lay_photo_empty));
        tap(album, R.id.tv_video_tab);
        cell(album, R.id.rv_video, 0, R.id.iv_thumb).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        // The video tap passes the file's URI to the player screen in EXTRA_VIDEO_URI.
        assertEquals(Uri.fromFile(clip), intent.getParcelableExtra("EXTRA_VIDEO_URI"));
        // The controller is kept so that configuration changes can be sent to this same
        // VideoActivity later.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoActivity player = controller.get();

        // Playback starts without a tap; its 2000 ms length is the MediaInfo duration registered
        // by video.
        await(100, () -> player.player.isPlaying());
        assertEquals(2000, player.player.getDuration());
        // 2100 ms passes the 2000 ms end, so the player reports STATE_ENDED.
        idle(2100);
        assertEquals(Player.STATE_ENDED, player.player.getPlaybackState());

        // Each turn sends one accelerometer reading, and the asserts after it check the
        // orientation that the screen then requests.
        turn(sensors, 270);
        assertEquals(0, player.getRequestedOrientation());
        // The new qualifiers only take effect on the configuration change, and in landscape the
        // window gains FLAG_FULLSCREEN.
        rotate(controller, "+land");
        assertEquals(FLAG_FULLSCREEN, player.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        turn(sensors, 90);
        assertEquals(8, player.getRequestedOrientation());

        // the button turns to portrait and holds it until the phone turns 50 degrees away
        tap(player, R.id.iv_player_back);
        // The back tap in landscape asks for portrait instead of closing the screen.
        assertEquals(1, player.getRequestedOrientation());
        turn(sensors, 120);
        // At 120 degrees the requested orientation stays held, while the reading at 200 degrees
        // releases it to a new value.
        assertEquals(1, player.getRequestedOrientation());
        turn(sensors, 200);
        assertEquals(9, player.getRequestedOrientation());
        rotate(controller, "+port");
        // Back in portrait the fullscreen flag is cleared.
        assertEquals(0, player.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        // In portrait the same button closes the player.
        tap(player, R.id.iv_player_back);
        assertTrue(player.isFinishing());
    }

    /** The accelerometer reading of a phone turned clockwise by this many degrees. */
    private static void turn(SensorManager sensors, int degrees) {
        // Gravity is split over x and y by the tilt: 0 degrees gives (0, 9.8), 90 gives (-9.8, 0)
        // and 270 gives (9.8, 0), with the cosine at -1.
        double up = Math.toRadians(90 - degrees);
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The event goes to every registered listener, so the screen's own sensor listener
        // receives it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor,
                new float[] {(float) (-9.8 * Math.cos(up)), (float) (9.8 * Math.sin(up)), 0}).build());
    }

    /**
     * The qualifiers must be set before configurationChange, which applies the current
     * configuration to the running activity.
     */
    private static void rotate(ActivityController<?> controller, String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange();
    }

    /**
     * The idle lets the mode switch finish before cells and bars are inspected.
     */
    private static void edit(GalleryAlbumActivity album) {
        album.mActionTextView.performClick();
        idle(400);
    }

    /**
     * Every tap is followed by a short idle, so callers see the state after posted work has run.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The class named in the last started intent is built and set up with that intent, which
     * follows navigation as the app requested it.
     */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle(400);
        return screen;
    }

    /**
     * Opens the gallery the way a user does: main screen, home button to the menu, then the
     * gallery row.
     */
    private static GalleryAlbumActivity openGallery() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.home);
        Activity menu = next(main);
        tap(menu, R.id.gallery_layout);
        return (GalleryAlbumActivity) next(menu);
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions that are not laid out, so the
     * idle runs first to let the RecyclerView bind its rows.
     */
    static View cell(Activity activity, int list, int position, int id) {
        idle(50);
        RecyclerView grid = activity.findViewById(list);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * The thumbnail tap either selects or opens the viewer, depending on edit mode.
     */
    private static void pick(Activity album, int position) {
        cell(album, R.id.rv_photo, position, R.id.iv_thumb).performClick();
    }

    private static View check(Activity album, int position) {
        return cell(album, R.id.rv_photo, position, R.id.iv_check);
    }

    /**
     * Returns the message text read from the dialog view after the tap, which holds the prompt the
     * user was answering.
     */
    private static String answer(GalleryAlbumActivity album, int button) {
        View dialog = shownDelete(album).getView();
        dialog.findViewById(button).performClick();
        idle(400);
        return text(dialog.findViewById(R.id.message_text));
    }

    /**
     * Null both when no DeleteDialog fragment is tagged and when it exists but is not showing.
     */
    private static DeleteDialog shownDelete(GalleryAlbumActivity album) {
        idle(100);
        DeleteDialog dialog = (DeleteDialog) album.getSupportFragmentManager().findFragmentByTag("DeleteDialog");
        return dialog != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    private static ImageFragment page(ViewPager pager, int position) {
        return (ImageFragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /**
     * The share goes out as a chooser, so the real send intent is read from its EXTRA_INTENT.
     */
    private static Intent shared(Activity album) {
        tap(album, R.id.iv_share);
        return shadowOf(album).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Expected FileProvider URI for a photo in the external Pictures folder, for comparing with
     * shared streams.
     */
    private static Uri provided(String photo) {
        return Uri.parse("content://com.quavidex.yusin.fileprovider/external_files/Pictures/" + photo);
    }

    /**
     * Reduces each item's URI to its file name, so whole lists can be compared as one string.
     */
    private static String names(List<MediaData> items) {
        return items.stream().map(item -> new File(item.getUri()).getName()).collect(Collectors.joining(" "));
    }

    private File photo(String name, long time) throws Exception {
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 64x48 bitmap is enough for a valid JPEG that the viewer can decode.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The time argument is in seconds; setLastModified takes milliseconds, hence the factor of
        // 1000.
        assertTrue(file.setLastModified(time * 1000));
        return file;
    }

    /** An MP4 by Debian's ffmpeg; Robolectric decodes no media, so it is told what ffprobe reads. */
    private File video(String name, int seconds, long time) throws Exception {
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), name);
        // ffmpeg writes a test-pattern clip of exactly the given seconds at 5 frames per second,
        // which keeps the file small.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=64x48:rate=5",
                "-c:v", "mpeg4", file.getPath());
        // ffprobe prints the duration in seconds, for example 2.000000, which becomes 2000 ms
        // after multiplying and rounding.
        int ms = Math.round(Float.parseFloat(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", file.getPath()).trim()) * 1000);
        // The gallery reads durations through MediaMetadataRetriever and the player through
        // MediaPlayer, so the same length is registered with both shadows.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(file)), new ShadowMediaPlayer.MediaInfo(ms, 100));
        assertTrue(file.setLastModified(time * 1000));
        return file;
    }

    private static String run(String... command) throws Exception {
        // stderr is merged into stdout, so tool errors land in the single output that is read.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The output is drained before waitFor, so a process that fills its pipe cannot block the
        // wait.
        String output = new String(process.getInputStream().readAllBytes());
        // A non-zero exit fails the test, with the tool's output as the message.
        assertEquals(output, 0, process.waitFor());
        return output;
    }
}
