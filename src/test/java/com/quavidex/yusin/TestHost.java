/*
 * Helpers for the screen tests that act as the host around the app. They advance Robolectric's
 * main looper by a set time, poll a condition while real time passes and the main looper runs, and
 * report a Wi-Fi connection the way the system would. Waits use both a real sleep and a looper
 * advance, so work on other threads and posted main-thread work both get to run between checks.
 */
package com.quavidex.yusin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** What the screen tests do as the host: run the main thread, wait for the app, join a Wi-Fi network. */
final class TestHost {
    private TestHost() {
    }

    /** Runs the main thread's work that falls due within the given time. */
    static void idle(long millis) {
        // The main looper is paused in Robolectric, so this advances its clock and runs every task
        // due within the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits up to 10 s for the condition, the main thread running meanwhile. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms each make the 10 seconds.
        await(200, condition);
    }

    /**
     * Waits up to rounds times 50 ms for the condition, the main thread running meanwhile. The
     * condition is not asked again once it holds, so it may take what it finds.
     */
    static void await(int rounds, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked once more than the number of rounds, and the wait fails on the
        // last of those checks only if it still does not hold.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == rounds) fail("timed out");
            // The real sleep lets other threads make progress; the looper advance then runs the
            // main-thread work they posted.
            Thread.sleep(50);
            idle(50);
        }
    }

    /** The phone joins the Wi-Fi network of that name, and the app hears of it. */
    static void joinWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is quoted because Android reports network names in quotes.
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // The broadcast carries a connected Wi-Fi NetworkInfo, so receivers of network-state
        // changes respond as they would on a real connection.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED)));
        // Delivers the broadcast and runs whatever the receivers post.
        idle(100);
    }
}
