/*
 * Robolectric tests of the menu, password and about screens against a StandInDevice that the app
 * joins over simulated Wi-Fi and a StandInUpdateServer that answers version checks. Every screen
 * is opened through open, which records its controller so that tearDown can pause, stop and
 * destroy all of them after closing the device connection and the servers. This lets the process
 * lifecycle and the camera manager singleton start afresh in the next test. Tests move between
 * screens with tap, which asserts the started class and builds it, and they read dialogs through
 * shown.
 */
package com.quavidex.yusin;

import static com.quavidex.yusin.TestHost.await;
import static com.quavidex.yusin.TestHost.idle;
import static com.quavidex.yusin.TestHost.joinWifi;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.InstallErrorCode;
import com.quavidex.baselibrary.dialog.LoadingDialog;
import com.quavidex.baselibrary.http.HttpReqManager;
import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.yusin.activity.*;
import com.quavidex.yusin.dialog.DisconnectedDialog;
import com.quavidex.yusin.dialog.NewVersionDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.*;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import standin.StandInDevice;
import standin.StandInUpdateServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MenuPasswordAboutTest {
    /**
     * Package name this app's updates are filed under on the update server.
     */
    private static final String APP = "com.quavidex.yusin";
    private static final String APK = "http://127.0.0.1/upgrade/yusin-1.0.1.apk";
    private StandInDevice device;
    private StandInUpdateServer server;
    private MainActivity main;
    /**
     * Controllers of every screen built in this test, in opening order, for tearDown to destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The camera manager is a static singleton, so it is dropped before each test to build a
        // fresh one.
        DalriLiaManager.instance = null;
        // FileProvider keeps its roots for the process; each test here has its own folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Location permissions are granted up front; without them the screens' Wi-Fi checks would
        // depend on a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the host starts the manifest's providers
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // The main screen is opened in setUp because every test starts from it or from a screen it
        // leads to.
        main = open(MainActivity.class, null);
    }

    @After
    public void tearDown() {
        // The connection is closed and the manager removed as a process lifecycle observer, or the
        // singleton would keep reacting to the next test's lifecycle.
        DalriLiaManager.getInstance().closeConnection();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(DalriLiaManager.getInstance());
        if (device != null) device.stop();
        if (server != null) server.stop();
        // AboutUsActivity.store is static, so a test's fake update manager would otherwise reach
        // later tests.
        AboutUsActivity.store = null;
        // the app leaves the foreground, so the next test's process lifecycle starts anew
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        // The idle lets the destroy callbacks and lifecycle events finish before the next setUp.
        idle(1000);
    }

    /** Starts a stand-in once its port is free: another run here may hold it. */
    private static <T> T started(Callable<T> start) throws Exception {
        // Retries every 100 ms and rethrows the BindException after attempt 600, about a minute;
        // other exceptions end the loop at once.
        for (int i = 0; ; i++) {
            try { return start.call(); } catch (BindException e) { if (i == 600) throw e; }
            Thread.sleep(100);
        }
    }

    private void connect() throws Exception {
        device = started(StandInDevice::start);
        // Joining a Wi-Fi network with this SSID is what leads the app to connect to the device;
        // the await waits until the manager reports the camera connected.
        joinWifi("YS_AP_STANDIN");
        await(100, DalriLiaManager.getInstance()::isCameraConnected);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visible, so the screen is interactive when
        // returned.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Taps the view, and opens the screen it started. */
    private <T extends Activity> T tap(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Asserts the started class before building it, so a wrong navigation fails here and not
        // in a later cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static <T extends DialogFragment> T shown(FragmentActivity activity, Class<T> type) {
        idle(100);
        // Dialogs are found by a tag equal to their simple class name.
        T dialog = type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
        return dialog != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    private static void type(Activity screen, int id, String text) {
        // Characters are appended one at a time, so input filters and watchers see each keystroke,
        // as with real typing.
        for (char c : text.toCharArray()) ((EditText) screen.findViewById(id)).getText().append(c);
    }

    private static boolean shows(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void menuRowsFollowTheDeviceAndEachDoesItsJob() throws Exception {
        // Before a device connects, the permission and password rows are hidden.
        MenuActivity menu = tap(main, R.id.home, MenuActivity.class);
        assertEquals("V 1.0.0", text(menu, R.id.tv_version));
        assertFalse(shows(menu, R.id.permission_layout));
        assertFalse(shows(menu, R.id.password_layout));

        connect();
        // The password row appears only after the device connection is made, so it is awaited.
        await(100, () -> shows(menu, R.id.password_layout));
        assertTrue(shows(menu, R.id.permission_layout));
        menu.findViewById(R.id.permission_layout).performClick();
        idle(100);
        // The permission row requests external storage read and write, in that order.
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                List.of(shadowOf(menu).getLastRequestedPermission().requestedPermissions));
        menu.findViewById(R.id.password_layout).performClick();
        assertEquals(PasswordActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // Joining another network disconnects the device and hides both device rows again.
        joinWifi("HomeNetwork");
        assertFalse(shows(menu, R.id.permission_layout));
        assertFalse(shows(menu, R.id.password_layout));

        tap(menu, R.id.gallery_layout, GalleryAlbumActivity.class);
        tap(menu, R.id.about_layout, AboutUsActivity.class);
        // The web row passes the title and URL from string resources as extras.
        WebActivity web = tap(menu, R.id.web_layout, WebActivity.class);
        assertEquals(menu.getString(R.string.web_title), web.getIntent().getStringExtra("EXTRA_TITLE"));
        assertEquals(menu.getString(R.string.web_url), web.getIntent().getStringExtra("EXTRA_URL"));

        // the QR image goes to the external cache and is shared through the app's FileProvider
        menu.findViewById(R.id.qr_layout).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.quavidex.yusin.fileprovider/external_cache/QR.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The QR image must be written to the external cache and not be empty before it is shared.
        assertTrue(new File(menu.getExternalCacheDir(), "QR.png").length() > 0);

        // The third child of the title bar's action layout is the back control, which finishes the
        // screen with a left-in, right-out transition.
        menu.getTitleBar().actionLayout.getChildAt(2).performClick();
        assertTrue(menu.isFinishing());
        assertEquals(R.anim.activity_left_in, shadowOf(menu).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_right_out, shadowOf(menu).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void passwordIsComparedSentStoredAndAnswered() throws Exception {
        connect();
        MenuActivity menu = tap(main, R.id.home, MenuActivity.class);
        PasswordActivity screen = tap(menu, R.id.password_layout, PasswordActivity.class);
        // The field's filter drops the space and hyphen, so this becomes newpassword1, which
        // differs from newpassword2 only in its last character.
        type(screen, R.id.et_password, "new pass-word1");
        type(screen, R.id.et_password_confirm, "newpassword2");
        screen.findViewById(R.id.save_text).performClick();
        assertEquals(screen.getString(R.string.password_not_same), ShadowToast.getTextOfLatestToast());
        // On a mismatch only a toast appears; no loading dialog opens and nothing is sent.
        assertNull(shown(screen, LoadingDialog.class));

        ((EditText) screen.findViewById(R.id.et_password_confirm)).getText().replace(11, 12, "1");
        // Replacing character 11 with 1 makes the confirmation read newpassword1, matching the
        // first field.
        screen.findViewById(R.id.save_text).performClick();
        // the dialog is up before the reply is handled
        screen.getSupportFragmentManager().executePendingTransactions();
        // Pending fragment transactions are run so the loading dialog is showing before the
        // device's reply is handled.
        assertTrue(screen.loadingDialog.getDialog().isShowing());
        await(100, screen::isFinishing);
        // The filtered password is what reaches the device.
        assertEquals("newpassword1", device.password);
        assertEquals(screen.getString(R.string.password_change_success), ShadowToast.getTextOfLatestToast());

        // no answer from the device: the failure toast, and the screen stays
        PasswordActivity again = tap(menu, R.id.password_layout, PasswordActivity.class);
        // With the command socket closed, the save gets no answer, so the failure path runs.
        device.commandSocket.close();
        type(again, R.id.et_password, "otherpass1");
        type(again, R.id.et_password_confirm, "otherpass1");
        again.findViewById(R.id.save_text).performClick();
        await(100, () -> again.getString(R.string.password_change_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        // the device goes away: the disconnect dialog, which closes the screen
        device.stop();
        await(100, () -> shown(again, DisconnectedDialog.class) != null);
        idle(2100);
        // The disconnect dialog closes the screen on its own after about two seconds, which the
        // idle covers.
        assertTrue(again.isFinishing());
    }

    @Test
    public void passwordFieldsTakeOnlyLettersAndDigitsUpTo24() {
        PasswordActivity screen = open(PasswordActivity.class, null);
        EditText password = screen.findViewById(R.id.et_password);
        type(screen, R.id.et_password, "Ab-1 _2é#C");
        // Only letters and digits are kept; the hyphen, space, underscore, accented e and hash are
        // dropped.
        assertEquals("Ab12C", password.getText().toString());
        type(screen, R.id.et_password, "defghijklmnopqrstuvwxyz0");
        // Appending 24 more characters to the 5 kept gives 29, capped at 24.
        assertEquals(24, password.length());
        password.getText().delete(23, 24);
        assertEquals(23, password.length());

        // save is enabled once both hold 8 or more
        type(screen, R.id.et_password_confirm, "1234567");
        // Seven characters in the confirmation field keep save disabled; the eighth enables it.
        assertFalse(screen.findViewById(R.id.save_text).isEnabled());
        type(screen, R.id.et_password_confirm, "8");
        assertTrue(screen.findViewById(R.id.save_text).isEnabled());
        // The confirmation label counts typed characters against the 24 limit.
        assertEquals("8/24", text(screen, R.id.tv_confirm_label));
    }

    @Test
    public void aboutShowsTheStoresAndTheServersNewVersion() throws Exception {
        MenuActivity menu = tap(main, R.id.home, MenuActivity.class);
        AboutUsActivity none = tap(menu, R.id.about_layout, AboutUsActivity.class);
        // Without a store and with no server entry, no update badge or button shows.
        assertEquals("V 1.0.0", text(none, R.id.tv_version));
        assertFalse(shows(none, R.id.tv_new_version));
        assertFalse(shows(none, R.id.btn_update));

        // the store offers an update: badge and button, which starts the update flow
        FakeAppUpdateManager store = new FakeAppUpdateManager(menu);
        // The fake store offers version 2, which is newer than this build, so the badge and update
        // button appear.
        store.setUpdateAvailable(2);
        AboutUsActivity.store = store;
        AboutUsActivity offered = tap(menu, R.id.about_layout, AboutUsActivity.class);
        assertTrue(shows(offered, R.id.tv_new_version));
        assertTrue(shows(offered, R.id.btn_update));
        offered.findViewById(R.id.btn_update).performClick();
        // The update button starts the store's immediate update flow.
        assertTrue(store.isImmediateFlowVisible());

        // the server has a newer version: badge and dialog, whose update tap opens its address
        server = started(StandInUpdateServer::start);
        server.addUpdate(APP, 2, "1.0.1", APK);
        // The store is removed, so the badge here can only come from the server's answer.
        AboutUsActivity.store = null;
        AboutUsActivity newer = tap(menu, R.id.about_layout, AboutUsActivity.class);
        await(100, () -> shown(newer, NewVersionDialog.class) != null);
        View dialog = shown(newer, NewVersionDialog.class).getView();
        assertEquals("New version 1.0.1 available", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText());
        assertTrue(shows(newer, R.id.tv_new_version));
        // The update button belongs to the store, so it stays hidden when only the server reports
        // a newer version.
        assertFalse(shows(newer, R.id.btn_update));
        // The dialog's content text is its update action: it opens the APK address with
        // ACTION_VIEW and dismisses the dialog.
        dialog.findViewById(R.id.contentText).performClick();
        Intent view = shadowOf(newer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(APK, view.getDataString());
        assertNull(shown(newer, NewVersionDialog.class));
    }

    @Test
    public void storeFailureHidesItsViewsButNotTheServersNewVersion() throws Exception {
        server = started(StandInUpdateServer::start);
        server.addUpdate(APP, 2, "1.0.1", APK);
        FakeAppUpdateManager failing = new FakeAppUpdateManager(main);
        failing.setUpdateAvailable(2);
        // A store install error hides the store's own views only; the server's dialog and badge
        // are still shown.
        failing.setInstallErrorCode(InstallErrorCode.ERROR_API_NOT_AVAILABLE);
        AboutUsActivity.store = failing;
        AboutUsActivity failed = open(AboutUsActivity.class, null);
        await(100, () -> shown(failed, NewVersionDialog.class) != null);
        assertTrue(shows(failed, R.id.tv_new_version));
        assertFalse(shows(failed, R.id.btn_update));
    }

    @Test
    public void updateServerHandsOnOnlyANewerVersionOfThisApp() throws Exception {
        server = started(StandInUpdateServer::start);
        // The other package's entry must be ignored even though its version, 9, is the highest.
        server.addUpdate("com.quavidex.other", 9, "9.0", APK);
        server.addUpdate(APP, 3, "1.0.3", APK);
        server.addUpdate(APP, 7, "1.0.7", APK);
        List<String> handed = new ArrayList<>();
        // The private static Retrofit field is read by reflection to reach the OkHttp dispatcher
        // that runs the calls.
        Field retrofit = HttpReqManager.class.getDeclaredField("apkUpdateRetrofit");
        retrofit.setAccessible(true);
        // Answers are collected per version: 3 and 4 are not older than entry 3, and 0 counts as
        // unknown, so only version 2 gets an answer.
        for (int appVersion : new int[] {3, 4, 0, 2}) {
            HttpReqManager manager = HttpReqManager.getInstance();
            // Retrofit is rebuilt on each pass, so each call's client is fresh and its dispatcher
            // reflects only that call.
            manager.initAPkUpdateRetrofit();
            manager.getQuaviDexUpdateMessage(APP, appVersion, bean -> handed.add(appVersion + ">" + bean.getVersionName()));
            // the call has ended once its client runs none; its answer is then on the main thread
            Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit.get(null)).callFactory()).dispatcher();
            await(100, () -> calls.runningCallsCount() == 0);
            // A short idle runs the main-thread callback once the dispatcher shows no running
            // calls.
            idle(10);
        }
        // only the first entry of this app counts, and only when newer than a known version
        assertEquals(List.of("2>1.0.3"), handed);
    }
}
