/*
 * Streams the device's JPEG picture over UDP: run sends the state-set command, then loops
 * receiving packets into the client's shared frame buffer, starting a frame at a packet that
 * begins with the start marker and delivering it once the buffer ends with the end marker. The
 * loop lasts while the manager is streaming, the client is running and this task is still
 * manager.streamTask, so installing another task stops this one without it clearing the shared
 * flags. Every listener call goes through post, which runs it on the Android main thread.
 */
package app.dalrilia.stream;

import android.util.Log;

import com.quavidex.dalrilia.camera.DalriLiaManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.function.Consumer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import listener.StatusListener;

/**
 * Asks the device for its picture and reads it from the status socket until the stream is stopped
 * or the link closed. A JPEG frame comes in packets of up to 4096 bytes, the first one starting
 * with the start marker and the last one ending with the end marker. The status listeners get
 * each whole frame and each stall (no packet within the socket's 500 ms) on the
 * main thread.
 */
public class StreamTask implements Runnable {
    public final DalriLiaManager manager;

    public StreamTask(DalriLiaManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        CameraUdpClient client = manager.udpClient;
        // Without a client or an open status socket the task returns before touching any flag, so
        // streaming stays as it was.
        if (client == null || client.statusSocket == null) return;
        // Both flags are set before the first send, so a stop that clears either one ends the loop
        // at its next check.
        manager.streaming = true;
        client.running.set(true);
        // Number of bytes of the current frame held in client.frameBuffer; 0 means no frame is in
        // progress.
        int length = 0;
        // Makes onFrameStalled fire once per silence rather than once per timeout; the next packet
        // resets it.
        boolean stalled = false;
        try {
            // Sent once before the loop; if it throws, the loop is skipped and the error goes to
            // the log.
            client.statusSocket.send(new DatagramPacket(CameraUdpClient.stateSetCmd,
                    CameraUdpClient.stateSetCmd.length, client.cameraAddress, client.statusPort));
            while (manager.streaming && client.running.get() && manager.streamTask == this) {
                // The client's single packet object is reused for every receive, so its bytes must
                // be copied out before the next receive.
                DatagramPacket packet = client.statusPacket;
                try {
                    client.statusSocket.receive(packet);
                } catch (SocketTimeoutException e) {
                    if (!stalled) {
                        stalled = true;
                        post(StatusListener::onFrameStalled);
                    }
                    continue;
                }
                stalled = false;
                // Stamped on every packet, including ones dropped below, so it shows the link is
                // alive, not that frames arrive.
                client.lastActivityTime = System.currentTimeMillis();
                // getData returns the packet's whole backing array; only its first size bytes
                // belong to this packet.
                byte[] data = packet.getData();
                int size = packet.getLength();
                // A packet that starts with the start marker always begins a new frame, dropping
                // any unfinished one; a frame whose last packet was lost is discarded this way.
                if (startsFrame(data, size)) {
                    length = 0;
                } else if (length == 0 || length + size > client.frameBuffer.length) {
                    // not part of a frame, or a frame larger than the buffer
                    length = 0;
                    continue;
                }
                // Continuation packets are appended after the bytes already held, e.g. a 4096-byte
                // start packet then a 1000-byte packet leave length at 5096.
                System.arraycopy(data, 0, client.frameBuffer, length, size);
                length += size;
                // Only the buffer's last two bytes are checked, so a frame ends only when the
                // packet just appended ends with the end marker.
                if (endsFrame(client.frameBuffer, length)) {
                    // Copied because frameBuffer is overwritten by the next packets while the
                    // listeners receive the frame later on the main thread.
                    byte[] frame = Arrays.copyOf(client.frameBuffer, length);
                    length = 0;
                    post(listener -> listener.onFrame(frame));
                }
            }
            // A stopped stream (the link is still open) tells the device to stop sending.
            if (client.running.get() && manager.streamTask == this) {
                client.statusSocket.send(new DatagramPacket(CameraUdpClient.CLOSE_IMAGE_CMD,
                        CameraUdpClient.CLOSE_IMAGE_CMD.length, client.cameraAddress, client.statusPort));
            }
        } catch (IOException e) {
            // An I/O failure ends the loop, and the stop command is then not sent.
            Log.e("DalriLia", "Stream error: " + e.getMessage());
        }
        // Only the current task clears the shared flags, so a replaced task does not stop its
        // successor's stream.
        if (manager.streamTask == this) {
            client.running.set(false);
            manager.streaming = false;
        }
    }

    /**
     * True when the first two bytes equal the start marker; packets shorter than 2 bytes never
     * start a frame.
     */
    public static boolean startsFrame(byte[] data, int length) {
        return length >= 2 && data[0] == CameraUdpClient.jpegStartMarker[0]
                && data[1] == CameraUdpClient.jpegStartMarker[1];
    }

    /**
     * Needs at least 4 bytes, room for both markers, and compares the bytes at length-2 and
     * length-1 with the end marker.
     */
    public static boolean endsFrame(byte[] data, int length) {
        return length >= 4 && data[length - 2] == CameraUdpClient.jpegEndMarker[0]
                && data[length - 1] == CameraUdpClient.jpegEndMarker[1];
    }

    /**
     * Each call is scheduled on the main thread, where it visits every status listener in turn;
     * the listener list is read when the scheduled work runs, not when post is called.
     */
    public final void post(Consumer<StatusListener> call) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            for (StatusListener listener : manager.statusListeners) {
                call.accept(listener);
            }
        });
    }
}
