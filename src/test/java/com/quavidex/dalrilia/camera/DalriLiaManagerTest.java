/*
 * Drives the real DalriLiaManager singleton against a StandInDevice under Robolectric. Each test
 * resets the singleton, registers one Recorder as both state and status listener, puts an activity
 * in the foreground and initialises the manager with the application. Wi-Fi changes are simulated
 * by setting the shadow WifiManager's connection info and broadcasting a network-state intent.
 * Work posted to the main looper runs only when the test idles the shadowed looper, which await
 * does between polls. The tests cover discovery, command replies, battery reports, stream frames,
 * losing the device and leaving its access point.
 */
package com.quavidex.dalrilia.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.quavidex.dalrilia.bean.DalriLia;
import com.quavidex.dalrilia.bean.ResultBean;

import app.dalrilia.stream.CameraUdpClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import listener.CameraStateListener;
import listener.StatusListener;
import splitinstall.CommandHelper;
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
public class DalriLiaManagerTest {

    private StandInDevice device;
    private DalriLiaManager manager;
    private final Recorder recorder = new Recorder();
    /**
     * Kept so tearDown can move this activity out of the foreground again.
     */
    private ActivityController<Activity> foreground;

    /** Records what the manager hands on, and on which thread. */
    static class Recorder implements CameraStateListener, StatusListener {
        final List<String> events = new ArrayList<>();
        final List<ResultBean> results = new ArrayList<>();
        final List<byte[]> frames = new ArrayList<>();
        /**
         * Becomes true if any callback runs off the main looper; tests assert it stays false,
         * which shows the manager posts its callbacks to the main thread.
         */
        boolean offMainThread;

        private void record(String event) {
            // The or-assignment keeps the flag set once any callback has been seen on another
            // thread.
            offMainThread |= Looper.myLooper() != Looper.getMainLooper();
            events.add(event);
        }

        @Override public void onConnected(DalriLia camera) { record("connected " + camera.getName()); }
        @Override public void onDisconnected() { record("disconnected"); }
        @Override public void onResult(ResultBean result) { record("result"); results.add(result); }
        @Override public void onBatteryUpdate(int state, int value) { record("battery " + state + " " + value); }
        @Override public void onConnectionChanged(boolean connected) { record("connection " + connected); }
        @Override public void onFrame(byte[] jpegData) { record("frame"); frames.add(jpegData); }
        @Override public void onFrameStalled() { record("stalled"); }
    }

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start();
        // Clearing the static instance gives each test a new manager instead of the previous
        // test's one.
        DalriLiaManager.instance = null;
        manager = DalriLiaManager.getInstance();
        // The listeners are registered before init, so events raised while the manager starts are
        // recorded too.
        manager.listeners.add(recorder);
        manager.statusListeners.add(recorder);
        // the app in the foreground, as the process lifecycle sees it (the host starts the
        // manifest's providers; Robolectric leaves that to the test)
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // setup takes the activity through create, start and resume, which moves the process
        // lifecycle to started.
        foreground = Robolectric.buildActivity(Activity.class).setup();
        manager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The link is closed and the manager removed as a lifecycle observer before the device
        // stops, so the next test's manager is the only observer.
        manager.closeConnection();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(manager);
        device.stop();
        // the app leaves the foreground, so the next test's process lifecycle starts anew
        foreground.pause().stop().destroy();
        // A second of looper time lets the process lifecycle's delayed stop event run before the
        // next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void joinWifi(String ssid, boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        NetworkInfo network = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // The broadcast carries a NetworkInfo whose state matches the connected flag, and the
        // manager reacts to it through its receiver.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        // Idling delivers the broadcast on the main looper before this method returns, so callers
        // can assert right after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms each, about 5 seconds, and idles the main looper each
        // time so posted callbacks run while background threads work.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final check after the loop fails with a message when the condition never held.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void connect() throws InterruptedException {
        joinWifi("\"YS_AP_1234\"", true);
        // The device reports its own name, which differs from the ssid that was joined.
        await(() -> recorder.events.contains("connected YS_AP_STANDIN"));
        assertFalse(recorder.offMainThread);
        // Cleared so each test sees only the events after the connection.
        recorder.events.clear();
    }

    @Test
    public void joiningDeviceApFindsTheDevice() throws Exception {
        connect();

        DalriLia camera = manager.camera;
        assertEquals("flashlight", camera.getModel());
        assertEquals("X_Y_12", camera.getFirmware());
        assertTrue(camera.isSensorYuxin());
        assertEquals("xyz", camera.getImuAxis());
        assertTrue(manager.isCameraConnected());
    }

    @Test
    public void commandRepliesReachTheListenersOnTheMainThread() throws Exception {
        connect();
        // The device's state is set before the commands are sent, so the replies carry these
        // values.
        device.sdStatus = 2;
        device.batteryState = DalriLia.BATTERY_CHARGING;
        device.batteryValue = 55;

        manager.sendCmd(CommandHelper.getStartCmd());
        await(() -> recorder.results.size() == 1);
        ResultBean result = recorder.results.get(0);
        assertEquals(10009, result.getCode());
        assertTrue(result.isSuccess());
        // sdstatu is read from the JSON body of the 10009 reply.
        assertEquals(2, result.getJsonObject().getInt("sdstatu"));

        // the status reply is the battery report
        manager.sendCmd(CommandHelper.getStatusCmd());
        await(() -> recorder.events.contains("battery 2 55"));
        // The battery report also updates the camera object, not only the listener.
        assertEquals(DalriLia.BATTERY_CHARGING, manager.camera.getBatteryState());
        assertEquals(55, manager.camera.getBatteryValue());

        // a command the device does not answer fails with its own code
        manager.sendCmd(CommandHelper.jsonCommand("unknown", 12345));
        await(() -> recorder.results.size() == 2);
        // The result keeps the code of the command that was sent, 12345, even though no reply
        // came.
        assertEquals(12345, recorder.results.get(1).getCode());
        assertFalse(recorder.results.get(1).isSuccess());
        assertFalse(recorder.offMainThread);
    }

    @Test
    public void deviceGoingAwayEndsTheHeartbeatAndDisconnects() throws Exception {
        connect();

        // Once stopped, the device no longer answers heartbeats; the manager then clears camera,
        // client and timer and notifies both kinds of listener.
        device.stop();
        await(() -> recorder.events.contains("disconnected"));
        assertTrue(recorder.events.contains("connection false"));
        assertNull(manager.camera);
        assertNull(manager.udpClient);
        assertNull(manager.timerDisposable);
        assertFalse(recorder.offMainThread);
    }

    @Test
    public void heartbeatsSearchingAtOnceOpenOneClient() throws Exception {
        // Two connect calls race, one on a pool thread, and both must get the same client
        // instance.
        CompletableFuture<CameraUdpClient> other = CompletableFuture.supplyAsync(manager::connect);
        CameraUdpClient client = manager.connect();

        assertSame(client, other.get());
        assertNotNull(client.commandSocket);
        await(() -> recorder.events.contains("connected YS_AP_STANDIN"));
        // Exactly one event shows the connection was reported once, not once per caller.
        assertEquals(1, recorder.events.size());
    }

    @Test
    public void otherAccessPointClosesTheLink() throws Exception {
        connect();

        // Joining a network with another ssid disconnects at once; no await is needed because
        // joinWifi has already idled the looper.
        joinWifi("\"HomeNetwork\"", true);
        assertTrue(recorder.events.contains("disconnected"));
        assertNull(manager.udpClient);
        assertFalse(manager.isCameraConnected());
    }

    @Test
    public void videoStreamDeliversWholeJpegFrames() throws Exception {
        connect();

        manager.startVideoStream();
        // Waiting for at least two frames shows the stream keeps delivering, not just one image.
        await(() -> recorder.frames.size() >= 2);
        assertEquals("frame", recorder.events.get(0));
        byte[] frame = recorder.frames.get(0);
        // A bitmap decoded 320 pixels wide shows the bytes form a complete JPEG.
        assertEquals(320, BitmapFactory.decodeByteArray(frame, 0, frame.length).getWidth());

        // stopped, the device is told to stop sending
        manager.stopVideoStream();
        // imageTarget is where the device sends frames; null means it has been told to stop.
        await(() -> device.imageTarget == null);
    }

    @Test
    public void batteryReportsOutsideTheRulesAreDropped() throws Exception {
        connect();

        manager.onCmdResponse(10016, new byte[] {0, 5, 0, 50}); // unknown state
        manager.onCmdResponse(10016, new byte[] {0, 1, 0, 101}); // level above 100
        // State 1 with level 9 is within the rules; a battery event count of one shows the two
        // reports before it were dropped.
        manager.onCmdResponse(10016, new byte[] {0, 1, 0, 9});
        // onCmdResponse runs on the test thread; idling runs the callbacks it posted to the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, manager.camera.getBatteryValue());
        assertEquals(1, recorder.events.stream().filter(e -> e.startsWith("battery")).count());

        // a reply that is neither a report nor JSON fails with the command's code
        manager.onCmdResponse(10009, new byte[] {1, 2, 3});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10009, recorder.results.get(0).getCode());
        assertFalse(recorder.results.get(0).isSuccess());
    }
}
