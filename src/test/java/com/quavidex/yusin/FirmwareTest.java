/*
 * Checks the firmware upgrade flow against a StandInDevice. The menu opens FirmwareActivity, which
 * compares the device's firmware with .rbl files in the external cache folder and offers a newer
 * one. On confirmation it serves the file from its own HTTP server and shows success, failure or
 * disconnect dialogs. Each test starts with a fresh device and with the manager singleton and
 * FirmwareUpgrade.last cleared. Every screen built is kept in screens so tearDown can destroy
 * whatever is left. get reads from the screen's server over real sockets.
 */
package com.quavidex.yusin;

import static com.quavidex.yusin.TestHost.await;
import static com.quavidex.yusin.TestHost.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.quavidex.dalrilia.camera.DalriLiaManager;
import com.quavidex.yusin.activity.FirmwareActivity;
import com.quavidex.yusin.activity.FlashlightActivity;
import com.quavidex.yusin.activity.MainActivity;
import com.quavidex.yusin.activity.MenuActivity;
import com.quavidex.yusin.dialog.DisconnectedDialog;
import com.quavidex.yusin.dialog.LatestVersionDialog;
import com.quavidex.yusin.dialog.NewFirmwareDialog;
import com.quavidex.yusin.dialog.UpgradeFailureDialog;
import com.quavidex.yusin.dialog.UpgradeLoadingDialog;
import com.quavidex.yusin.dialog.UpgradeSuccessDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;
import standin.FirmwareUpgrade;
import standin.StandInDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class FirmwareTest {
    private StandInDevice device;
    private MainActivity main;
    private File cache;
    /**
     * Controllers of every screen launched, in order; the last one is the latest screen, which one
     * test destroys itself.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        DalriLiaManager.instance = null;
        // Tests read url, file and restarted from FirmwareUpgrade.last, so it starts null and
        // cannot show a previous test's upgrade.
        FirmwareUpgrade.last = null;
        device = StandInDevice.start();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        main = launch(MainActivity.class, new Intent());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.lay_state).performClick();
        // The folder that rbl writes into; only files placed here are offered and served.
        cache = main.getExternalCacheDir();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        // Removes the TestScheduler handler that the timeout test installs, so later tests get the
        // usual computation scheduler.
        RxJavaPlugins.reset();
        DalriLiaManager.getInstance().closeConnection();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(DalriLiaManager.getInstance());
        idle(1000);
        if (device != null) device.stop();
        FirmwareUpgrade upgrade = FirmwareUpgrade.last;
        // Also stops the device that an upgrade restarted, if there was one.
        if (upgrade != null && upgrade.restarted != null) upgrade.restarted.stop();
    }

    /** The phone joins the device's access point, and gets 127.0.0.1 there. */
    private void joinDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"YS_AP_STANDIN\"");
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED)));
        // Returns only once the manager reports the camera connected, after a connected
        // network-state broadcast.
        await(() -> DalriLiaManager.getInstance().isCameraConnected());
    }

    /** Main, its menu, and the menu's firmware row (behind the storage permission). */
    private FirmwareActivity openFromMenu() {
        main.findViewById(R.id.home).performClick();
        Intent next; // main may have opened the preview on connecting, before or after the menu
        // Pops intents until the menu's; if none is left, next is null and getComponent throws,
        // which fails the test.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (!MenuActivity.class.getName().equals(next.getComponent().getClassName()));
        MenuActivity menu = launch(MenuActivity.class, next);
        menu.findViewById(R.id.permission_layout).performClick();
        idle(100);
        // Skips FlashlightActivity intents, which the app may start on connecting; the first other
        // intent must be for FirmwareActivity, as open asserts.
        do {
            next = shadowOf(menu).getNextStartedActivity();
        } while (FlashlightActivity.class.getName().equals(next.getComponent().getClassName()));
        return open(next);
    }

    private FirmwareActivity open(Intent intent) {
        assertEquals(FirmwareActivity.class.getName(), intent.getComponent().getClassName());
        return launch(FirmwareActivity.class, intent);
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Launches the firmware screen directly, without the menu or a connection step.
     */
    private FirmwareActivity open() {
        return open(new Intent(main, FirmwareActivity.class));
    }

    /**
     * The contents are "firmware " plus the name, so each file differs and served bytes can be
     * compared with it. The name need not end in .rbl.
     */
    private File rbl(String name) throws IOException {
        File file = new File(cache, name);
        Files.write(file.toPath(), ("firmware " + name).getBytes());
        return file;
    }

    /**
     * Idles first so that dialogs shown or dismissed by posted work are counted. Only a fragment
     * whose dialog is showing is returned, so a dismissed dialog counts as absent. Only
     * DialogFragment types may be passed.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        idle(100);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog().isShowing()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static void confirmUpdate(FirmwareActivity screen) {
        screen.findViewById(R.id.tv_update).performClick();
        // left_btn confirms the upgrade; the loading dialog must follow.
        shown(screen, NewFirmwareDialog.class).getView().findViewById(R.id.left_btn).performClick();
        assertNotNull(shown(screen, UpgradeLoadingDialog.class));
    }

    /** The HTTP status of a GET, and the body when it is 200. */
    private static Object[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int code = connection.getResponseCode();
        // The body is read only on 200. A refused connection throws ConnectException, which the
        // closed-server check expects.
        if (code != 200) return new Object[] {code, null};
        try (InputStream in = connection.getInputStream()) {
            return new Object[] {code, in.readAllBytes()};
        }
    }

    @Test
    public void firmwareScreenShowsTheDeviceAndOffersANewerFile() throws Exception {
        // The device reports X_Y_12, so X_Y_13.rbl is newer and offered.
        rbl("X_Y_13.rbl");
        joinDevice();
        FirmwareActivity screen = openFromMenu();
        assertEquals("YS_AP_STANDIN", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("X_Y_12", ((TextView) screen.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_new_firmware).getVisibility());
        assertEquals("X_Y_13.rbl", screen.newFirmwareName);
        screen.findViewById(R.id.tv_update).performClick();
        assertNotNull(shown(screen, NewFirmwareDialog.class));
    }

    @Test
    public void confirmingServesTheFileAndTheDeviceRestarts() throws Exception {
        byte[] firmware = Files.readAllBytes(rbl("X_Y_13.rbl").toPath());
        joinDevice();
        FirmwareActivity screen = openFromMenu();
        confirmUpdate(screen);

        await(() -> FirmwareUpgrade.last != null && FirmwareUpgrade.last.file != null);
        assertEquals("http://127.0.0.1:" + screen.port + "/X_Y_13.rbl", FirmwareUpgrade.last.url);
        assertArrayEquals(firmware, FirmwareUpgrade.last.file);
        await(() -> shown(screen, UpgradeSuccessDialog.class) != null);
        assertNull(shown(screen, UpgradeLoadingDialog.class));
        await(() -> FirmwareUpgrade.last.restarted != null);
        // The restarted device reports the file name without .rbl.
        assertEquals("X_Y_13", FirmwareUpgrade.last.restarted.firmware);

        shown(screen, UpgradeSuccessDialog.class).getView().findViewById(R.id.left_btn).performClick();
        assertTrue(screen.isFinishing());
        // the server is closed with the screen
        int port = screen.port;
        // Destroying the screen clears httpServer, and the port then refuses connections.
        screens.get(screens.size() - 1).pause().stop().destroy();
        assertNull(screen.httpServer);
        try {
            get("http://127.0.0.1:" + port + "/X_Y_13.rbl");
            throw new AssertionError("server still open");
        } catch (java.net.ConnectException expected) {
            // closed
        }
    }

    @Test
    public void disconnectWhileNotUpgradingShowsTheDisconnectDialog() throws Exception {
        joinDevice();
        FirmwareActivity screen = openFromMenu();
        // With no upgrade running, losing the device brings the disconnect dialog. Dismissing it
        // finishes the screen.
        device.stop();
        await(() -> shown(screen, DisconnectedDialog.class) != null);
        assertNull(shown(screen, UpgradeSuccessDialog.class));
        shown(screen, DisconnectedDialog.class).dismiss();
        idle(100);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onlyANewerNumericVersionOfTheSamePrefixIsOffered() throws Exception {
        // No file is offered. X_Y_12 equals the device's version, X_Y_11 is older, Z_Y_13 has
        // another prefix, X_Y_1a is not a number, and X_Y_13.txt is not .rbl.
        for (String name : new String[] {"X_Y_12.rbl", "X_Y_11.rbl", "Z_Y_13.rbl", "X_Y_1a.rbl", "X_Y_13.txt"}) {
            rbl(name);
        }
        joinDevice();
        FirmwareActivity none = open();
        assertEquals(View.GONE, none.findViewById(R.id.iv_new_firmware).getVisibility());
        none.findViewById(R.id.tv_update).performClick();
        // With nothing newer, update shows LatestVersionDialog instead of NewFirmwareDialog.
        assertNotNull(shown(none, LatestVersionDialog.class));
        assertNull(shown(none, NewFirmwareDialog.class));

        // versions compare as numbers, not as text
        rbl("X_Y_100.rbl");
        FirmwareActivity newer = open();
        assertEquals(View.VISIBLE, newer.findViewById(R.id.iv_new_firmware).getVisibility());
        assertEquals("X_Y_100.rbl", newer.newFirmwareName);

        // a device firmware whose version is not a number is offered nothing
        DalriLiaManager.getInstance().closeConnection();
        device.firmware = "X_Y_beta";
        joinDevice();
        FirmwareActivity beta = open();
        assertEquals("X_Y_beta", ((TextView) beta.findViewById(R.id.tv_version)).getText().toString());
        beta.findViewById(R.id.tv_update).performClick();
        assertNotNull(shown(beta, LatestVersionDialog.class));
    }

    @Test
    public void serverTakesTheFirstFreePortFrom2000AndServesOnlyRblFiles() throws Exception {
        byte[] firmware = Files.readAllBytes(rbl("X_Y_13.rbl").toPath());
        rbl("notes.txt");
        ServerSocket held = null;
        try {
            // Holds port 2000 so the server has to move up; if something else already holds it,
            // the test runs the same.
            held = new ServerSocket(2000);
        } catch (IOException alreadyHeld) {
            // another server has it
        }
        try {
            FirmwareActivity screen = open();
            assertTrue(screen.port > 2000);
            // Every port from 2000 up to the chosen one must be taken; one that binds would be a
            // free port that was skipped.
            for (int port = 2000; port < screen.port; port++) {
                try (ServerSocket free = new ServerSocket(port)) {
                    throw new AssertionError("port " + port + " was free");
                } catch (IOException taken) {
                    // skipped because it is taken
                }
            }
            String base = "http://127.0.0.1:" + screen.port + "/";
            assertArrayEquals(firmware, (byte[]) get(base + "X_Y_13.rbl")[1]);
            // Files that are not .rbl, or that do not exist, get 404.
            assertEquals(404, get(base + "notes.txt")[0]);
            assertEquals(404, get(base + "X_Y_14.rbl")[0]);
        } finally {
            if (held != null) held.close();
        }
    }

    @Test
    public void loadingDialogTimesOutToTheFailureDialogWhenNothingHappens() throws Exception {
        File file = rbl("X_Y_13.rbl");
        joinDevice();
        FirmwareActivity screen = openFromMenu();
        // the loading dialog's timer runs on a clock the test moves
        TestScheduler clock = new TestScheduler();
        // Installed after the screen opens but before confirming, so the loading dialog's timer
        // runs on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // the file is gone before the device asks for it: the device stays as it is
        assertTrue(file.delete());
        confirmUpdate(screen);
        await(() -> FirmwareUpgrade.last != null);

        // The dialog survives 39 seconds, and the 40th turns it into the failure dialog.
        clock.advanceTimeBy(39, TimeUnit.SECONDS);
        assertNotNull(shown(screen, UpgradeLoadingDialog.class));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertNotNull(shown(screen, UpgradeFailureDialog.class));
        assertNull(shown(screen, UpgradeLoadingDialog.class));
        // The device never received a file, and it is still connected.
        assertNull(FirmwareUpgrade.last.file);
        assertTrue(DalriLiaManager.getInstance().isCameraConnected());
    }
}
