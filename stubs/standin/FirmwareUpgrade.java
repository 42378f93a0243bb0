// Part of the stand-in device (StandInDevice), which is not rebuilt: the firmware upgrade, command
// 90002 ('f' '8' and the address of the file, no reply). Like the device, it fetches the file
// from that address over HTTP and checks that the whole file came (Content-Length); then it goes
// away to restart: its sockets close, and after a short time the same device comes back with the
// firmware version the file name gives (X_Y_13.rbl gives X_Y_13). A short or failed fetch leaves
// the device as it was.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FirmwareUpgrade implements Runnable {
    /** How long the device is away while it restarts. */
    public static final long RESTART_MILLIS = 3000;
    /** The last upgrade a device was told to make. */
    public static volatile FirmwareUpgrade last;

    public final StandInDevice device;
    public final String url;
    /** The whole file as fetched, once it came. */
    public volatile byte[] file;
    /** The device as it came back from the restart. */
    public volatile StandInDevice restarted;

    private FirmwareUpgrade(StandInDevice device, String url) {
        this.device = device;
        this.url = url;
    }

    public static void start(StandInDevice device, String url) {
        last = new FirmwareUpgrade(device, url);
        Thread thread = new Thread(last, "stand-in upgrade");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return;
            long length = connection.getContentLengthLong();
            byte[] bytes;
            try (InputStream in = connection.getInputStream()) {
                bytes = in.readAllBytes();
            }
            if (length < 0 || bytes.length != length) return;
            file = bytes;
            String host = device.commandSocket.getLocalAddress().getHostAddress();
            device.stop();
            Thread.sleep(RESTART_MILLIS);
            StandInDevice next = new StandInDevice(host);
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            next.firmware = fileName.substring(0, fileName.lastIndexOf('.'));
            // the rest of what the device is and holds stays through the restart
            next.name = device.name;
            next.model = device.model;
            next.sensorType = device.sensorType;
            next.imuAxis = device.imuAxis;
            next.imageFlipMirror = device.imageFlipMirror;
            next.imageRevolve = device.imageRevolve;
            next.batteryState = device.batteryState;
            next.batteryValue = device.batteryValue;
            next.sdStatus = device.sdStatus;
            next.password = device.password;
            restarted = next;
        } catch (IOException | InterruptedException e) {
            // no file, no upgrade: the device stays as it was
        }
    }
}
