/*
 * Drives the playback screens of the app in Robolectric against a StandInDevice whose SD card is a
 * host folder, so files created in that folder appear in the device's listings. Each screen test
 * reaches PlaybackActivity the way a user does: main, then Wi-Fi join, then the flashlight screen,
 * then playback. From there it walks the year, month, day and hour levels to the file rows. The
 * helpers look views up by id, wait on conditions while the main looper runs, and collect every
 * activity they build so that tearDown can destroy it. The last two tests call the listing parser
 * and the progress code directly, without a device.
 */
package com.quavidex.yusin;

import static com.quavidex.yusin.TestHost.await;
import static com.quavidex.yusin.TestHost.idle;
import static com.quavidex.yusin.TestHost.joinWifi;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import static android.Manifest.permission.*;
import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.*;
import androidx.fragment.app.*;
import androidx.lifecycle.*;
import androidx.recyclerview.widget.RecyclerView;
import app.handlers.PlaybackCallback;
import app.media.MediaFileRepository;
import cn.jzvd.Jzvd;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.yusin.activity.*;
import com.quavidex.yusin.dialog.*;
import download.*;
import java.io.*;
import java.util.*;
import okhttp3.ResponseBody;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import standin.StandInDevice;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Every activity built during a test, newest first, so that tearDown can take each one through
     * pause, stop and destroy.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private StandInDevice device;
    private File card;
    private Activity flashlight;

    @Before
    public void setUp() throws Exception {
        // Clears the manager singleton so that each test starts with a fresh DalriLiaManager and
        // no listeners left over from an earlier test.
        DalriLiaManager.instance = null;
        device = StandInDevice.start();
        card = device.sdCard.folder;
    }

    @After
    public void tearDown() {
        // The manager is a ProcessLifecycleOwner observer, and that owner lives for the whole
        // process, so the manager must be unregistered or it would hear the next test's lifecycle
        // events.
        DalriLiaManager manager = DalriLiaManager.getInstance();
        manager.closeConnection();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(manager);
        device.stop();
        // out of the foreground, so the next test's process lifecycle starts anew
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        // Gives the main looper time to run pending work, including the delay
        // ProcessLifecycleOwner waits before it reports the app as stopped.
        idle(1000);
    }

    Activity next(Activity from) throws Exception {
        // Consumes the intent, so each started screen is built only once; a null intent here means
        // no screen was started, and the call fails.
        Intent i = shadowOf(from).getNextStartedActivity();
        // The intent is resolved to its activity class and that class is built with the intent;
        // inserting at the front keeps the screens list newest first for tearDown.
        screens.add(0, Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup());
        return screens.get(0).get();
    }

    /** A file of that size on the card. */
    void file(String path, long size) throws Exception {
        File file = new File(card, path);
        file.getParentFile().mkdirs();
        // Only the length matters, because the listings report sizes and never contents; setLength
        // gives a zero-filled file of exactly that many bytes.
        new RandomAccessFile(file, "rw").setLength(size);
    }

    /** A real recording, 2.3 MB. */
    static File avi(File file) throws Exception {
        file.getParentFile().mkdirs();
        // Needs ffmpeg on the host path and fails unless it exits with 0. Ten raw 320x240 frames
        // of 3 bytes per pixel come to 10 × 230400 = 2,304,000 bytes, hence the 2.3 MB.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=1:size=320x240:rate=10", "-c:v", "rawvideo", "-pix_fmt", "rgb24",
                file.getPath()).inheritIO().start().waitFor());
        return file;
    }

    /** From main with the device found, through the flashlight screen's playback button. */
    PlaybackActivity open() throws Exception {
        // Robolectric does not run the manifest's providers on its own, so this initializes
        // ProcessLifecycleOwner, which the manager registers with.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        screens.add(Robolectric.buildActivity(MainActivity.class).setup());
        Activity main = screens.get(0).get();
        Application app = RuntimeEnvironment.getApplication();
        // Location is granted before the tap, so the tap skips the permission dialogs and goes
        // straight to looking for the device.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        click(main, R.id.lay_state);
        joinWifi("YS_AP_STANDIN");
        // lay_operate appears only once the app has found the device on the joined network.
        await(() -> shown(main, R.id.lay_operate) == View.VISIBLE);
        click(main, R.id.lay_operate);
        flashlight = next(main);
        // once the device has told its SD state
        await(() -> {
            // Clicking is repeated because the button starts nothing until the SD state has
            // arrived; peek leaves the intent in place for next() to take.
            click(flashlight, R.id.lay_playback);
            return shadowOf(flashlight).peekNextStartedActivity() != null;
        });
        return (PlaybackActivity) next(flashlight);
    }

    static RecyclerView layout(Activity a) {
        // Runs work due at the current time first, so the recycler view has laid out its rows
        // before they are read.
        idle(0);
        return a.findViewById(R.id.recycler_view);
    }

    static List<String> rows(Activity a, int id) {
        List<String> texts = new ArrayList<>();
        // Reads only the attached child views, which are the rows on screen, in display order.
        for (int i = 0; i < layout(a).getChildCount(); i++) texts.add(text(layout(a).getChildAt(i), id));
        return texts;
    }

    static void tap(Activity a, int row) {
        click(layout(a).getChildAt(row), R.id.item_layout);
    }

    static View view(Object in, int id) {
        // Accepts either a row view or an activity, so the same click, text and visibility helpers
        // work on both.
        return in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id);
    }

    static void click(Object in, int id) {
        view(in, id).performClick();
    }

    static String text(Object in, int id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    static int shown(Object in, int id) {
        return view(in, id).getVisibility();
    }

    /** Down the first year, month, day and hour. */
    static void downToFiles(PlaybackActivity p) throws Exception {
        // Waits for the year list; after that, each tap on the first row must raise the adapter to
        // the next mode, with 4 being the file rows.
        await(() -> p.normalFiles.size() > 0);
        for (int mode = 1; mode <= 4; mode++) {
            int level = mode;
            tap(p, 0);
            await(() -> p.adapter.mode == level);
        }
    }

    static View dialog(Activity a, Class<?> type) {
        idle(100);
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && ((DialogFragment) f).getDialog().isShowing()) return f.getView();
        return null;
    }

    @Test
    public void cardIsBrowsedAfterAFailedLoad() throws Exception {
        // Sizes are chosen for the displayed values: 1,572,864 / 1,048,576 = 1.5 and 1,024,000 /
        // 1,048,576 ≈ 0.977, which shows as 0.98.
        file("2024/05/12/10/20240512104500.avi", 1_572_864);
        file("2024/05/12/10/20240512103000.avi", 1_024_000);
        file("2023/11/30/23/20231130230000.avi", 2_000_000);
        // the card cannot be read at first
        File away = new File(card.getPath() + "-away");
        // Moving the folder away makes the first listing fail; moving it back before the refresh
        // proves that the refresh retries.
        card.renameTo(away);
        PlaybackActivity p = open();
        // frame_layout2 is the view this screen shows after the failed load.
        await(() -> shown(p, R.id.frame_layout2) == View.VISIBLE);
        away.renameTo(card);
        click(p, R.id.tv_refresh);
        await(() -> shown(p, R.id.recycler_view) == View.VISIBLE);
        // Years are listed newest first.
        assertEquals(List.of("Year 2024", "Year 2023"), rows(p, R.id.tv_date));

        tap(p, 0);
        // The screen keeps each level's entries in these fields: alarmFiles holds the months,
        // manualFiles the days and photoFiles the hours.
        await(() -> p.alarmFiles.size() == 1);
        assertEquals("Year 2024", text(p, R.id.tv_text5));
        assertEquals(List.of("Month 05"), rows(p, R.id.tv_date));
        tap(p, 0);
        await(() -> p.manualFiles.size() == 1);
        assertEquals(List.of("Day 12"), rows(p, R.id.tv_date));
        tap(p, 0);
        await(() -> p.photoFiles.size() == 1);
        assertEquals(List.of("10:00-11:00"), rows(p, R.id.tv_time));
        tap(p, 0);
        await(() -> p.adapter.mode == 4);
        assertEquals("10:00-11:00", text(p, R.id.tv_time));
        // Files are listed by time ascending, with dates taken from their names, and each row's
        // size corresponds to the file on the same row.
        assertEquals(List.of("2024/05/12 10:30:00", "2024/05/12 10:45:00"), rows(p, R.id.tv_date));
        assertEquals(List.of("0.98MB", "1.5MB"), rows(p, R.id.tv_size));
    }

    @Test
    public void fileTapPlaysItAndSeeksWhereAsked() throws Exception {
        file("2024/05/12/10/20240512103000.avi", 1_500_000);
        PlaybackActivity p = open();
        downToFiles(p);
        // the host's player: 4 s, first frame at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(4000, 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
        tap(p, 0);
        // The tap starts PlaybackVideoActivity with the tapped file; play() then supplies the
        // surface the player needs before it can start.
        PlaybackVideoActivity video = play(next(p));
        assertEquals("20240512103000.avi", video.getTitleBar().titleView.getText().toString());
        await(() -> text(video, R.id.tv_time).equals("2024/05/12 10:30:00"));
        // Launched from a row tap, the seek bar has no listener, so it cannot seek.
        assertNull(shadowOf((SeekBar) video.findViewById(R.id.seek_bar)).getOnSeekBarChangeListener());

        // The same file launched with these flags gives a seek bar that does seek.
        PlaybackVideoActivity.launch(p, p.baseUrl + "20240512103000.avi", false, true);
        PlaybackVideoActivity seeking = play(next(p));
        SeekBar bar = seeking.findViewById(R.id.seek_bar);
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        // Progress 50 must take the 4000 ms clip to at least 2000 ms, half its length.
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Jzvd player = seeking.findViewById(R.id.video_player);
        await(() -> player.mediaInterface.getCurrentPosition() >= 2000);

        // a long press selects its record and is consumed, so the click that ends it keeps it so
        assertTrue(view(layout(p).getChildAt(0), R.id.item_layout).performLongClick());
        assertNotNull(p.adapter.selectedRecords.get(0));
    }

    /** The host gives the player its surface. */
    static PlaybackVideoActivity play(Activity a) throws Exception {
        Jzvd player = a.findViewById(R.id.video_player);
        // Under Robolectric no surface is ever created, so the test hands the player a texture to
        // start it.
        player.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 64, 48);
        await(() -> player.state == Jzvd.STATE_PLAYING);
        return (PlaybackVideoActivity) a;
    }

    @Test
    public void downloadsGoIntoTheGalleryOrAreSkippedOrFail() throws Exception {
        // Only this file is real video; the other file is zero bytes and cannot be converted.
        avi(new File(card, "2024/05/12/10/20240512103000.avi"));
        file("2024/05/12/10/20240512104500.avi", 1_200_000);
        PlaybackActivity p = open();
        File movies = p.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File converted = new File(movies, "20240512104500.mp4");
        // An mp4 with that name already exists, so the download of its avi should be skipped and
        // leave the 3 bytes unchanged.
        new FileOutputStream(converted).write(new byte[] {1, 2, 3});
        downToFiles(p);
        click(p, R.id.lay_select);
        click(p, R.id.iv_select_all);
        click(p, R.id.iv_download);
        View progress = dialog(p, DownloadDialog.class);
        // The skipped file still counts, so the dialog reaches 2 of 2.
        await(() -> text(progress, R.id.tv_progress).equals("100%(2/2)"));

        assertTrue(new File(movies, "20240512103000.mp4").length() > 0);
        assertEquals(3, converted.length());
        MediaFileRepository gallery = MediaFileRepository.RepositoryHolder.INSTANCE;
        gallery.context = p;
        // The gallery repository reads from the context it is given, so it is pointed at this
        // screen before it counts the two mp4 files.
        assertEquals(2, gallery.loadMovies().size());
        click(progress, R.id.tv_close);

        // With both the mp4 and the source file gone, downloading row 1 again has nothing to fetch
        // and must end in the failure text.
        converted.delete();
        new File(card, "2024/05/12/10/20240512104500.avi").delete();
        click(p, R.id.lay_select);
        tap(p, 1);
        click(p, R.id.iv_download);
        View failed = dialog(p, DownloadDialog.class);
        await(() -> text(failed, R.id.tv_progress).equals(p.getString(R.string.download_failed)));
    }

    @Test
    public void deleteAndFormatTellTheDeviceWhichThenGoesAway() throws Exception {
        // Thirteen files one second apart, named 00 to 12, all in the same hour.
        for (int i = 0; i < 13; i++) file(String.format("2024/05/12/10/202405121030%02d.avi", i), 1_100_000);
        File hour = new File(card, "2024/05/12/10");
        PlaybackActivity p = open();
        downToFiles(p);
        click(p, R.id.lay_select);
        click(p, R.id.iv_select_all);
        click(p, R.id.iv_delete);
        // All 13 selected is more than one delete allows, so the app only shows the limit toast.
        assertEquals(p.getString(R.string.delete_max_tips), ShadowToast.getTextOfLatestToast());

        // Select-all toggles, so a second click clears the selection before two rows are picked by
        // hand.
        click(p, R.id.iv_select_all);
        tap(p, 0);
        tap(p, 2);
        click(p, R.id.iv_delete);
        click(dialog(p, PlaybackDeleteDialog.class), R.id.right_btn);
        // 13 − 2 = 11 rows are left, and the two chosen files are deleted from the card itself.
        await(() -> p.adapter.records.size() == 11);
        assertFalse(new File(hour, "20240512103000.avi").exists() || new File(hour, "20240512103002.avi").exists());

        click(p, R.id.iv_format);
        // On this dialog the left button confirms the format; the format closes the screen and
        // empties the card.
        click(dialog(p, FormatDialog.class), R.id.left_btn);
        assertTrue(p.isFinishing());
        await(() -> card.list().length == 0);
        click(flashlight, R.id.lay_playback);
        Activity again = next(flashlight);
        // frame_layout1 is the view a reopened playback screen shows when the card is empty.
        await(() -> shown(again, R.id.frame_layout1) == View.VISIBLE);

        device.stop();
        await(() -> dialog(again, DisconnectedDialog.class) != null);
    }

    /** A listing of these lines after the first; "|" is five tabs. */
    static void list(PlaybackActivity p, int mode, String... lines) {
        // Imitates the device's directory page: a pre block that starts with a parent link, then
        // one entry per line, with name and size separated by five tabs.
        String html = "<pre>../\n" + String.join("\n", lines).replace("|", "\t\t\t\t\t") + "\n</pre>";
        new PlaybackCallback(p, mode).accept(ResponseBody.create(null, html));
    }

    @Test
    public void listingTimeAndSizeRules() throws Exception {
        PlaybackActivity p = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
        await(() -> shown(p, R.id.frame_layout3) == View.GONE);
        // Mode 3 is the year level: 2020, 2072 and the non-number are dropped, and the remaining
        // years come newest first.
        list(p, 3, "2020/", "2021/", "2072/", "2071/", "x/");
        assertEquals(List.of("2071", "2021"), p.normalFiles);
        // Months, days and hours keep only values between 1 and 12, 1 and 31, and 0 and 23, in
        // ascending order.
        list(p, 5, "0/", "12/", "01/", "13/");
        assertEquals(List.of("01", "12"), p.alarmFiles);
        list(p, 8, "0/", "31/", "1/", "32/");
        assertEquals(List.of("1", "31"), p.manualFiles);
        list(p, 7, "-1/", "23/", "0/", "24/");
        assertEquals(List.of("0", "23"), p.photoFiles);
        // Rows are dropped for sizes 1,023,999 and 0, for the jpg, for a size that is not a
        // number, for 3,000,000,000, and for the line whose separator is not tabs.
        list(p, 1, "20240101000003.avi|1024000", "20240101000001.avi|2097152", "20240101000002.avi|1023999",
                "20240101000004.avi|0", "20240101000005.jpg|2000000", "20240101000006.avi|big",
                "20240101000007.avi|3000000000", "20240101000008.avi  2000000", "clip.avi|1536000");
        assertEquals(List.of("clip.avi", "20240101000001.avi", "20240101000003.avi"), rows(p, R.id.tv_name));
        assertEquals(List.of("", "2024/01/01 00:00:01", "2024/01/01 00:00:03"), rows(p, R.id.tv_date));
        // 1,536,000 / 1,048,576 ≈ 1.465, shown as 1.46; 2,097,152 is exactly 2; clip.avi has no
        // time in its name and so shows an empty date.
        assertEquals(List.of("1.46MB", "2MB", "0.98MB"), rows(p, R.id.tv_size));
    }

    @Test
    public void progressArithmetic() throws Exception {
        List<String> seen = new ArrayList<>();
        // 10,000 bytes are reported in two reads, 8192 and then the remaining 1808, followed by
        // one more call marking the end.
        new ProgressResponseBody(ResponseBody.create(null, new byte[10000]),
                (read, length, done) -> seen.add(read + "/" + length + (done ? " done" : ""))).source().readByteArray();
        assertEquals(List.of("8192/10000", "10000/10000", "10000/10000 done"), seen);

        DownloadDialog dialog = new DownloadDialog();
        dialog.destroyed = true; // only the values
        Context context = RuntimeEnvironment.getApplication();
        DownloadUtil util = new DownloadUtil(context, dialog);
        // Half the bytes give 45, so the download fills 90 of the 100 points; 9999 bytes give 89
        // after truncation, and the call marking the end leaves 89 in place.
        util.onProgress(5000, 10000, false);
        assertEquals(45, dialog.lastProgress);
        util.onProgress(9999, 10000, false);
        util.onProgress(10000, 10000, true);
        assertEquals(89, dialog.lastProgress);
        // A real recording is converted so that the last 10 points appear only after the
        // conversion succeeds.
        util.convertFile("20240101000001.avi", avi(new File(context.getCacheDir(), "in.avi")).getPath());
        assertTrue(util.converted);
        assertEquals(100, dialog.lastProgress);
    }
}
