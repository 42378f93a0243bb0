/*
 * Process-wide manager that watches Wi-Fi state and, on an access point whose name matches the
 * camera patterns, runs a heartbeat that finds the camera over UDP and keeps checking it. init
 * adds a process lifecycle observer, resume registers the network receiver, and onReceive starts
 * the heartbeat or closes the link. Each heartbeat tick calls connect, which builds the shared
 * client and camera description. Replies arrive in onCmdResponse and reach listeners on the main
 * thread. udpClient, camera and the flags are read and written from both IO threads and the main
 * thread.
 */
package com.quavidex.dalrilia.camera;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.quavidex.dalrilia.bean.DalriLia;
import com.quavidex.dalrilia.bean.CmdBean;
import com.quavidex.dalrilia.bean.ResultBean;
import com.quavidex.dalrilia.bean.ScanBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.dalrilia.stream.CameraExecutor;
import app.dalrilia.stream.CameraUdpClient;
import app.dalrilia.stream.StreamTask;

import listener.CameraStateListener;
import listener.ConnectionListener;
import listener.ManagerListener;
import listener.StatusListener;

import task.SendCommandTask;

public class DalriLiaManager extends BroadcastReceiver implements LifecycleObserver, ManagerListener, ConnectionListener {
    public static DalriLiaManager instance;
    /** The port the device is searched on; it selects the client's port set. */
    public static final int DEVICE_PORT = 58090;
    /**
     * Null until init, and both lifecycle handlers do nothing while it is null.
     */
    public Context appContext;
    public boolean initialized = false;
    /**
     * Guards appPause, because unregistering a receiver that is not registered throws.
     */
    public boolean receiverRegistered = false;
    public WifiManager wifiManager;
    public long lastTime = 0;
    /**
     * SSID from the last CONNECTED broadcast, reset to "" on disconnect; onReceive compares
     * against it to tell a new access point from a repeat broadcast.
     */
    public String lastApName = "";

    /**
     * Set by connect and cleared by closeConnection; sendCmd drops commands while it is null.
     */
    public DalriLia camera = null;  // 检测到相机时不为空
    public CameraUdpClient udpClient = null;
    /**
     * startVideoStream does nothing while this is true; stopVideoStream clears it.
     */
    public boolean streaming = false;
    /**
     * When true, startVideoStream also calls the client's request 100 ms after starting;
     * closeConnection resets it.
     */
    public boolean streamRequested = false;
    /**
     * Gates the toggleAngle call that the stream timer makes every 2 seconds.
     */
    public boolean enabled = true;
    /**
     * Set only after a battery report with a known state and a level from 0 to 100.
     */
    public boolean batteryReceived = false;
    /** The stream task started last; an earlier one still running ends without touching it. */
    public volatile StreamTask streamTask;

    public final List<CameraStateListener> listeners = new ArrayList<>();
    public final List<StatusListener> statusListeners = new ArrayList<>();
    /**
     * Heartbeat subscription; disposeTimer cancels it.
     */
    public Disposable timerDisposable;
    /**
     * Two-second angle timer started by startVideoStream.
     */
    public Disposable videoStreamDisposable;
    public Disposable responseDisposable;

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static DalriLiaManager getInstance() {
        if (instance == null) {
            instance = new DalriLiaManager();
        }
        return instance;
    }

    public final void closeConnection() {
        // Cancels the heartbeat first, so a failing tick that calls this also stops the rest of
        // the heartbeat.
        disposeTimer();
        if (responseDisposable != null && !responseDisposable.isDisposed()) {
            responseDisposable.dispose();
        }
        responseDisposable = null;
        stopVideoStream();
        camera = null;
        streamRequested = false;
        if (udpClient != null) {
            udpClient.running.set(false);
            // Tell the camera to stop sending before closing each socket
            if (udpClient.statusSocket != null) {
                try {
                    udpClient.statusSocket.send(new DatagramPacket(CameraUdpClient.CLOSE_IMAGE_CMD,
                            CameraUdpClient.CLOSE_IMAGE_CMD.length, udpClient.cameraAddress, udpClient.statusPort));
                } catch (Exception e) {
                    Log.e("DalriLia", "Close image UDP error: " + e.getMessage());
                } finally {
                    udpClient.statusSocket.close();
                }
            }
            if (udpClient.angleSocket != null) {
                try {
                    udpClient.angleSocket.send(new DatagramPacket(CameraUdpClient.CLOSE_SNS_CMD,
                            CameraUdpClient.CLOSE_SNS_CMD.length, udpClient.cameraAddress, udpClient.togglePort));
                } catch (Exception e) {
                    Log.e("DalriLia", "Close SNS UDP error: " + e.getMessage());
                } finally {
                    udpClient.angleSocket.close();
                }
            }
            // The command socket gets no stop message and is only closed.
            if (udpClient.commandSocket != null) {
                udpClient.commandSocket.close();
            }
            // Drops the client's references to this manager before the client itself is released.
            udpClient.listener = null;
            udpClient.statusListener = null;
            udpClient = null;
        }
        // Runs on the calling thread and fires even when no client was open.
        for (CameraStateListener listener : listeners) {
            listener.onDisconnected();
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void appPause() {
        if (appContext == null) return;
        if (receiverRegistered) {
            appContext.unregisterReceiver(this);
        }
        receiverRegistered = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void appResume() {
        if (appContext == null) return;
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        appContext.registerReceiver(this, intentFilter);
    }

    public void init(Context context) {
        if (initialized) return;
        initialized = true;

        // Keeps the application context rather than the given one, so the singleton holds no
        // activity.
        appContext = context.getApplicationContext();
        if (wifiManager == null) {
            wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        // Adding the observer replays events up to the current state, so appResume runs now if the
        // app is already in the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Cancels any angle timer and earlier heartbeat, then sends up to 60 heartbeats on an IO
     * thread, one per second starting at once. Each tick first finds the device if no client is open. The first failed reply notifies status listeners
     * with false and closes the connection, on the main thread. After 60 ticks the heartbeat ends.
     */
    @SuppressLint("CheckResult")
    public void startHeartbeat() {
        disposeVideoStream();
        disposeTimer();
        timerDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map(res -> {
                    CameraUdpClient client = connect();
                    // A search with no answer gives a null client and counts as a failed tick, so
                    // the closing path also runs when the camera is simply absent.
                    return client != null && client.sendHeartbeatAndWaitResponse();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    if (!status) {
                        for (StatusListener statusListener : statusListeners) {
                            statusListener.onConnectionChanged(false);
                        }
                        // This disposes timerDisposable, which is this subscription, so no ticks
                        // follow the first failure.
                        closeConnection();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Finds the device on the joined access point once: opens the client to the first one that
     * answers the search and reads its description into camera. Listeners get onConnected on the
     * main thread. Null when no device answers. A heartbeat that asks while an earlier one still
     * searches waits for it and gets its client, so the ports are bound once.
     */
    public synchronized CameraUdpClient connect() {
        // Reads the field once; because the method is synchronized, a second caller sees the
        // client the first one stored.
        CameraUdpClient client = udpClient;
        if (client != null) return client;
        Map<InetAddress, ScanBean> devices = CameraUdpClient.scanDevices(DEVICE_PORT);
        if (devices == null) return null;
        Map.Entry<InetAddress, ScanBean> device = devices.entrySet().iterator().next();
        DalriLia found;
        try {
            // The description is parsed before any client is built, so a bad reply leaves no ports
            // bound and no camera set.
            found = new Gson().fromJson(device.getValue().getDevInfo(), DalriLia.class);
        } catch (JsonParseException e) {
            Log.e("DalriLiaManager", "Device description error: " + e.getMessage());
            return null;
        }
        client = new CameraUdpClient(device.getKey().getHostAddress(), device.getValue().getPort());
        client.listener = this;
        client.statusListener = this;
        // Both fields are set before the listeners are told and before the client is returned to
        // the heartbeat thread.
        udpClient = client;
        camera = found;
        // Listeners are told later on the main thread, while the heartbeat tick carries on with
        // the returned client at once.
        Observable.just(found)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    for (CameraStateListener listener : listeners) {
                        listener.onConnected(res);
                    }
                }, Throwable::printStackTrace);
        return client;
    }

    public boolean isCameraConnected() {
        // True only after a device description has been parsed, not merely once a client exists.
        return camera != null;
    }

    /**
     * Blocks the calling thread for the given milliseconds; an interruption is logged and ends the
     * wait early.
     */
    public final void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            Log.e("DalriLiaManager", "mSleep: " + e.getMessage());
        }
    }

    @SuppressLint("CheckResult")
    public final void dispatchResult(ResultBean result) {
        // Skips the hop to the main thread when nobody listens; an exception from a listener goes
        // to the empty error handler and no further.
        if (listeners.isEmpty()) return;
        Observable.just(result)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    for (CameraStateListener listener : listeners) {
                        listener.onResult(res);
                    }
                }, throwable -> {
                });
    }

    @SuppressLint("CheckResult")
    public void onCmdResponse(int cmdCode, byte[] data) {
        // Any 4-byte reply is read as a battery report of two big-endian shorts: bytes 00 02 00 32
        // give state 2 (charging) and level 50.
        if (data.length == 4) {
            short batteryState = ByteBuffer.wrap(data, 0, 2).getShort();
            short batteryValue = ByteBuffer.wrap(data, 2, 2).getShort();
            // Reports with an unknown state or a level outside 0 to 100 change nothing, but still
            // return below and are never parsed as JSON.
            if ((batteryState == DalriLia.BATTERY_NORMAL || batteryState == DalriLia.BATTERY_CHARGING || batteryState == DalriLia.BATTERY_CHARGING_COMPLETE) && batteryValue >= 0 && batteryValue <= 100) {
                Log.d("DalriLiaManager", "Battery state: " + batteryState + ", Battery value: " + batteryValue);
                if (camera != null) {
                    camera.setBatteryState(batteryState);
                    camera.setBatteryValue(batteryValue);
                }
                if(listeners != null){
                    Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                            .subscribe((model) ->{
                                for(CameraStateListener listener : listeners){
                                    listener.onBatteryUpdate(batteryState, batteryValue);
                                }
                            }, Throwable::printStackTrace);
                }
                batteryReceived = true;
            }
            return;
        }
        ResultBean result;
        try {
            // Every other reply is read as UTF-8 JSON, and its "code" field, or 0 when absent,
            // becomes the result code instead of cmdCode.
            String json = new String(data, 0, data.length, StandardCharsets.UTF_8);

            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code", 0);
            result = new ResultBean(code, true, jsonObject);
            Log.e("DalriLiaManager", "onCmdResponse.result: " + result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error the result keeps cmdCode with success false and no JSON, so
            // listeners still hear of the reply.
            result = new ResultBean(cmdCode, false, null);
        }
        dispatchResult(result);
    }

    public void sendCmd(CmdBean cmd) {
        // Commands sent before a camera is found are dropped; otherwise the method returns at once
        // and the pooled task does the sending.
        if (camera == null) return;
        CameraExecutor.InstanceHolder.INSTANCE.threadPool.submit(new SendCommandTask(this, cmd));
    }


    @SuppressLint("CheckResult")
    public void startVideoStream() {
        Log.e("DalriLiaManager", "startVideoStream isRunning: " + streaming);
        if (streaming) return;
        // The assignment runs before submit, so streamTask already names the new task when it
        // starts.
        CameraExecutor.InstanceHolder.INSTANCE.threadPool.submit(streamTask = new StreamTask(this));
        // Cancels any earlier angle timer so only one runs at a time.
        disposeVideoStream();
        // Every 2 seconds, while a client exists and enabled is true, a toggleAngle(0) call goes
        // to the pool.
        videoStreamDisposable = Observable.interval(2, TimeUnit.SECONDS)
                .map(time -> {
                    // Read once: the link may close before the pooled task runs.
                    CameraUdpClient client = udpClient;
                    if (client != null) {
                        if (enabled) {
                            CameraExecutor.InstanceHolder.INSTANCE.threadPool.submit(() -> client.toggleAngle((byte) 0));
                        }
                    }
                    return time;
                })
                .subscribe((t) -> Log.e("DalriLiaManager", "startVideoStream 关闭SNS指令发送: 2"));
        if (!streamRequested) return;
        // The request is deferred by 100 ms, and the client is read when the timer fires, so a
        // link closed meanwhile sends nothing.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe((t) -> {
                            CameraUdpClient client = udpClient;
                            if (client != null) {
                                CameraExecutor.InstanceHolder.INSTANCE.threadPool.submit(() -> client.request());
                            }
                        });
    }

    public final void disposeVideoStream() {
        if (videoStreamDisposable != null && !videoStreamDisposable.isDisposed()) {
            videoStreamDisposable.dispose();
            videoStreamDisposable = null;
        }
    }

    public final void disposeTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        timerDisposable = null;
    }

    public void stopVideoStream() {
        // Only the timer and the flag are touched, so a later startVideoStream can submit a new
        // task.
        disposeVideoStream();
        streaming = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (NetworkInfo.State.CONNECTED.equals(info.getState())) {
                // Android reports the SSID in quotes, which are stripped before matching;
                // wifiManager is set in init, which runs before any registration.
                String apName = wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
                Log.d("DalriLiaManager", "wifi connect apName: " + apName);
                Log.d("DalriLiaManager", "wifi connect lastAPName: " + lastApName);
                if (apName.contains("YS_AP") || apName.contains("YS_TH") || apName.contains("YS_MS") || apName.contains("MD")) {
                    // A new matching access point closes the old link and searches again. The same
                    // one searches again only when no client is open, so a repeat CONNECTED
                    // broadcast while the link is up does nothing.
                    if (!lastApName.equals(apName)) {
                        closeConnection();
                        startHeartbeat();
                    }else if (udpClient == null){
                        startHeartbeat();
                    }
                } else {
                    // Joining any other network closes the link.
                    closeConnection();
                }
                lastApName = apName;
            } else if (NetworkInfo.State.DISCONNECTED.equals(info.getState())) {
                Log.d("DalriLiaManager", "wifi disconnect");
                // Forgetting the name lets a later join of the same access point take the
                // new-network branch.
                lastApName = "";
                closeConnection();
            }
        }
    }
}
