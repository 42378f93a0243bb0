package app.dalrilia.stream;

import android.util.Log;

import com.quavidex.dalrilia.bean.CmdBean;
import com.quavidex.dalrilia.bean.ResultBean;
import com.quavidex.dalrilia.bean.ScanBean;
import com.quavidex.dalrilia.camera.DalriLiaManager;

import com.quavidex.baselibrary.utils.HostSetting;

import listener.ConnectionListener;
import listener.ManagerListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles UDP communication with the camera device.
 */
public class CameraUdpClient {

    // Ports for various UDP streams
    public int statusPort = 58080;
    public int commandPort = 58090;
    public int togglePort = 58098;

    // Byte markers for JPEG detection
    public static final byte[] jpegStartMarker = { (byte) 0xFF, (byte) 0xD8 };
    public static final byte[] jpegEndMarker = { (byte) 0xFF, (byte) 0xD9 };

    // Network-related fields
    public InetAddress cameraAddress;
    public DatagramSocket statusSocket = null;
    public DatagramSocket commandSocket = null;
    public DatagramSocket angleSocket = null;
    public DatagramPacket statusPacket = null;
    public DatagramPacket commandResponsePacket = null;
    public DatagramPacket headerPacket = null;

    // Buffers for UDP communication
    public byte[] statusBuffer = null;
    public byte[] frameBuffer = null;
    public byte[] commandBuffer = null;
    public byte[] headerBuffer = null;

    // Callback interfaces
    public ManagerListener listener;
    public ConnectionListener statusListener;
    public long lastActivityTime;

    // Thread-safe state controls
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final AtomicBoolean sending = new AtomicBoolean(false);
    public int pendingCount;

    /** Queue of pending commands waiting to be sent */
    public final ConcurrentLinkedQueue<CmdBean> pendingCommands = new ConcurrentLinkedQueue<>();

    // Commands for communication with the camera
    public static final byte[] stateQueryCmd = { 0x20, 0x36 };
    public static final byte[] stateSetCmd = { 0x20, 0x37 };
    public static final byte[] scanCmd;
    public static final byte[] toggleAngleCmd;
    // Stop commands sent when the link closes: the picture on the status port, the angle
    // reports on the toggle port.
    public static final byte[] CLOSE_IMAGE_CMD = { 0x20, 0x38 };
    public static final byte[] CLOSE_SNS_CMD = { (byte) 0x86, 6, 0 };
    public int flags;

    static {
        // The third toggle byte stays 0 here. toggleAngle sends a copy with it set to 1, so this
        // shared array is never modified.
        byte[] scanBytes = new byte[4];
        scanBytes[0] = 0x66;
        scanBytes[1] = 0x39;
        scanBytes[2] = 1;
        scanBytes[3] = 1;
        scanCmd = scanBytes;
        byte[] toggleBytes = new byte[3];
        toggleBytes[0] = (byte) 0x86;
        toggleBytes[1] = 6;

        toggleAngleCmd = toggleBytes;
    }

    /**
     * Binds the status and command sockets and allocates the buffers.
     *
     * @param cameraIp camera IP address
     * @param port camera command port, selects the port set
     */
    public CameraUdpClient(String cameraIp, int port) {
        // Set before any address lookup or socket creation below, so the binds in this constructor
        // happen after the property is in place.
        System.setProperty("java.net.preferIPv4Stack", "true");

        // Only 58090 and 46526 select a port set. Any other value is logged and keeps the field
        // defaults, which are the same as the 58090 set.
        if (port == 58090) {
            this.statusPort = 58080;
            this.commandPort = 58090;
            this.togglePort = 58098;
        } else if (port == 46526) {
            this.statusPort = 44506;
            this.commandPort = 46526;
            this.togglePort = 52219;
        } else {
            Log.e("DalriLia", "Error port");
        }


        // Sizes are 0x80000 = 524288 bytes for frames, 4096 for status, 2048 for commands and 24
        // for the header. The packets below take their buffers' lengths.
        if (this.frameBuffer == null) {
            this.frameBuffer = new byte[0x80000];
        }
        if (this.statusBuffer == null) {
            this.statusBuffer = new byte[0x1000];
        }
        if (this.commandBuffer == null) {
            this.commandBuffer = new byte[0x800];
        }
        if (this.headerBuffer == null) {
            this.headerBuffer = new byte[0x18];
        }


        // If a step fails, every later socket and packet stays null. sendCommand returns early
        // when commandSocket is null.
        try {
            this.cameraAddress = InetAddress.getByName(cameraIp);
            this.statusSocket = new DatagramSocket(HostSetting.localPort(statusPort));
            this.statusSocket.setSoTimeout(500);
            this.statusPacket = new DatagramPacket(statusBuffer, statusBuffer.length);
            this.commandSocket = new DatagramSocket(HostSetting.localPort(commandPort));
            // A command receive that gets no reply within 1000 ms throws, and sendCommand reports
            // that as a failed result.
            this.commandSocket.setSoTimeout(1000);
            this.commandResponsePacket = new DatagramPacket(commandBuffer, commandBuffer.length);
            this.headerPacket = new DatagramPacket(headerBuffer, headerBuffer.length);
        } catch (IOException e) {
            Log.e("DalriLia", new StringBuilder("Connect Socket Error: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Returns the broadcast address of the first non-loopback interface that has one,
     * or the limited broadcast address.
     */
    public static String getBroadcastAddress() throws SocketException {
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            if (!networkInterface.isLoopback()) {
                for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                    if (interfaceAddress.getBroadcast() != null) {
                        // Removes the leading "/" that InetAddress.toString() puts before the
                        // address when no host name is held.
                        return interfaceAddress.getBroadcast().toString().substring(1);
                    }
                }
            }
        }
        // Used when no non-loopback interface reports a broadcast address.
        return "255.255.255.255";
    }

    /**
     * Sends a broadcast scan command and returns a map of discovered devices.
     */
    public static Map<InetAddress, ScanBean> scanDevices(int port) {
        byte[] buffer = new byte[4096];
        DatagramPacket packet = null;
        DatagramSocket socket = null;
        HashMap<InetAddress, ScanBean> devices = null;

        try {
            packet = new DatagramPacket(buffer, buffer.length);
            socket = new DatagramSocket();
            socket.setSoTimeout(500);
            socket.setBroadcast(true);

            socket.send(new DatagramPacket(
                    scanCmd,
                    scanCmd.length,
                    InetAddress.getByName(HostSetting.host(getBroadcastAddress())),
                    port
            ));

            // Collect replies until the receive times out
            while (true) {
                socket.receive(packet);
                // The map is created on the first reply, so the method returns null, not an empty
                // map, when nothing answers or the send fails.
                if (devices == null) {
                    devices = new HashMap<>();
                }
                // A second reply from the same address replaces the first.
                devices.put(
                        packet.getAddress(),
                        new ScanBean(port, new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8))
                );
            }
        } catch (Exception e) {
            // Every exit passes through here, so this is where the socket gets closed.
            if (socket != null) socket.close();
        }

        return devices;
    }

    /**
     * Sends a command and optionally waits for a response from the camera.
     * Commands arriving while another is being sent are queued.
     */
    public void sendCommand(CmdBean command) {
        if (this.commandSocket == null) return;

        // A command that arrives while another is in progress is queued and sent later by the
        // drain at the end of this method. The flag is checked and set in one step, so one caller
        // sends at a time.
        if (!this.sending.compareAndSet(false, true)) {
            Log.e("DalriLia", new StringBuilder("queue : ").append(command.toString()).toString());
            this.pendingCommands.add(command);
            // A sender that checked the queue before the add has let the flag go: this call sends
            // the queue's head then.
            CmdBean head;
            if (!this.sending.get() && (head = this.pendingCommands.poll()) != null) sendCommand(head);
            return;
        }

        Log.e("DalriLia", "sendData: " + command.toString());

        if (command.isNeedResponse()) {
            try {
                commandSocket.send(new DatagramPacket(
                        command.getData(),
                        command.getData().length,
                        cameraAddress,
                        commandPort
                ));
                // This blocks for up to 1000 ms. A timeout lands in the catch and is dispatched as
                // a failed ResultBean.
                commandSocket.receive(commandResponsePacket);

                // The reply is copied out because commandResponsePacket and its buffer are reused
                // by the next receive.
                byte[] responseData = new byte[commandResponsePacket.getLength()];
                System.arraycopy(commandResponsePacket.getData(), 0, responseData, 0, commandResponsePacket.getLength());

                // listener is cast to DalriLiaManager, so it must be one.
                if (this.listener != null) {
                    ((DalriLiaManager) this.listener).onCmdResponse(command.getCode(), responseData);
                }
            } catch (Exception e) {
                Log.e("DalriLia", new StringBuilder("Send CMD Error: ").append(e.getMessage()).toString());
                if (this.listener != null) {
                    ((DalriLiaManager) this.listener).dispatchResult(
                            new ResultBean(command.getCode(), false, null)
                    );
                }
            }
        } else {
            try {
                commandSocket.send(new DatagramPacket(
                        command.getData(),
                        command.getData().length,
                        cameraAddress,
                        commandPort
                ));
            } catch (Exception e) {
                Log.e("DalriLia", new StringBuilder("Send CMD Error: ").append(e.getMessage()).toString());
                if (this.listener != null) {
                    ((DalriLiaManager) this.listener).dispatchResult(
                            new ResultBean(command.getCode(), false, null)
                    );
                }
            }
        }

        // Cleared before draining so the recursive call below sends instead of re-queueing. Each
        // queued command adds one level of recursion.
        this.sending.set(false);
        if (this.pendingCommands.isEmpty()) return;

        // Another caller may have taken the head meanwhile.
        CmdBean next = this.pendingCommands.poll();
        if (next != null) sendCommand(next);
    }

    /**
     * Sends the state query on the status socket and waits for the device's reply. While the
     * picture streams, the frames answer for the device: alive if a packet came within 3 s.
     */
    public boolean sendHeartbeatAndWaitResponse() {
        if (this.statusSocket == null) return false;
        if (this.running.get()) {
            return System.currentTimeMillis() - this.lastActivityTime < 3000;
        }
        try {
            this.statusSocket.send(new DatagramPacket(stateQueryCmd, stateQueryCmd.length, cameraAddress, statusPort));
            this.statusSocket.receive(this.statusPacket);
            this.lastActivityTime = System.currentTimeMillis();
            return true;
        } catch (IOException e) {
            // A picture that started meanwhile reads the same socket and may have taken the reply.
            if (this.running.get()) {
                return System.currentTimeMillis() - this.lastActivityTime < 3000;
            }
            Log.e("DalriLia", new StringBuilder("Heartbeat Error: ").append(e.getMessage()).toString());
            return false;
        }
    }

    /**
     * Asks the device for its angle reports.
     */
    public void request() {
        toggleAngle((byte) 1);
    }

    /**
     * Sends a command to toggle the device angle.
     */
    public void toggleAngle(byte angleCode) {
        // Does nothing until angleSocket is set.
        if (this.angleSocket == null) return;

        try {
            if (angleCode == 1) {
                // Code 1 sends a copy with byte 2 set to 1. Every other code sends the static
                // array unchanged.
                byte[] newCmd = new byte[toggleAngleCmd.length];
                System.arraycopy(toggleAngleCmd, 0, newCmd, 0, toggleAngleCmd.length);
                newCmd[2] = 1;

                this.angleSocket.send(new DatagramPacket(
                        newCmd,
                        newCmd.length,
                        cameraAddress,
                        togglePort
                ));
            } else {
                this.angleSocket.send(new DatagramPacket(
                        toggleAngleCmd,
                        toggleAngleCmd.length,
                        cameraAddress,
                        togglePort
                ));
            }
        } catch (Exception e) {
            Log.e("DalriLia", new StringBuilder("Send toggleAngle command error: ").append(e.getMessage()).toString());
        }
    }
}
