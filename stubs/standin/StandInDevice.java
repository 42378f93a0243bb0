// Stand-in for the Wi-Fi camera device, which is not rebuilt: a small device that runs on this
// machine, on the address of the setting yusin.host (127.0.0.1). Its UDP side answers the search
// with its description, the heartbeat, and each command with a JSON reply or the 4-byte battery
// report, computed from its own state, and sends JPEG frames while its picture is requested.
// The protocol is the one the app's code defines (CameraUdpClient, CommandHelper).
// Its HTTP side, the SD card, is SdCardServer; told over UDP, it deletes recordings or formats the card.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class StandInDevice {
    public static final int STATUS_PORT = 58080;
    public static final int COMMAND_PORT = 58090;
    public static final int PACKET_SIZE = 4096;

    // What the device is
    public volatile String name = "YS_AP_STANDIN";
    public volatile String model = "flashlight";
    public volatile String firmware = "X_Y_12";
    public volatile int sensorType = 0x80;
    public volatile String imuAxis = "xyz";
    public volatile int imageFlipMirror = 0;
    public volatile int imageRevolve = 0;
    // What it holds
    public volatile int batteryState = 1;
    public volatile int batteryValue = 80;
    public volatile int sdStatus = 1;
    public volatile int mode = 0;
    public volatile String password = "12345678";
    // A busy battery gauge leaves the status command unanswered
    public volatile boolean statusBusy;
    // How many JSON commands of each code came
    public final Map<Integer, Integer> requests = new ConcurrentHashMap<>();

    public final DatagramSocket commandSocket;
    public final DatagramSocket statusSocket;
    public volatile SocketAddress imageTarget;
    public volatile int frames;
    /** Its HTTP side: the SD card. */
    public final SdCardServer sdCard;

    public StandInDevice(String host) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        commandSocket = new DatagramSocket(new InetSocketAddress(address, COMMAND_PORT));
        statusSocket = new DatagramSocket(new InetSocketAddress(address, STATUS_PORT));
        statusSocket.setSoTimeout(100);
        sdCard = new SdCardServer(address);
        thread("stand-in commands", this::serveCommands);
        thread("stand-in status", this::serveStatus);
    }

    public static StandInDevice start() throws IOException {
        return new StandInDevice(System.getProperty("yusin.host", "127.0.0.1"));
    }

    /** Runs the device until the process is ended. */
    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /** The device goes away: its sockets close and nothing answers any more. */
    public void stop() {
        commandSocket.close();
        statusSocket.close();
        sdCard.stop();
    }

    private static void thread(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }

    public String description() {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("model", model);
        json.addProperty("firmware", firmware);
        json.addProperty("sensor_type", sensorType);
        json.addProperty("imu_axis", imuAxis);
        json.addProperty("ImageFlipMirror", imageFlipMirror);
        json.addProperty("ImageRevolve", imageRevolve);
        return json.toString();
    }

    private void serveCommands() {
        byte[] buffer = new byte[PACKET_SIZE];
        while (!commandSocket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                commandSocket.receive(packet);
                byte[] reply = answer(Arrays.copyOf(packet.getData(), packet.getLength()));
                if (reply != null) {
                    commandSocket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The reply to one command packet, or null for none. */
    public byte[] answer(byte[] data) {
        if (data.length < 2 || data[0] != 0x66) return null;
        switch (data[1]) {
            case 0x39: // search
                return description().getBytes(StandardCharsets.UTF_8);
            case 0x36: // light mode
                if (data.length > 2) mode = data[2];
                return null;
            case 0x37: // JSON command behind a 3-byte header
                JsonObject command = JsonParser.parseString(
                        new String(data, 3, data.length - 3, StandardCharsets.UTF_8)).getAsJsonObject();
                return answer(command);
            case 0x38: // firmware upgrade: the file's address behind a 2-byte header, no reply
                FirmwareUpgrade.start(this, new String(data, 2, data.length - 2, StandardCharsets.UTF_8));
                return null;
            default:
                return null;
        }
    }

    private byte[] answer(JsonObject command) {
        int code = command.get("code").getAsInt();
        requests.merge(code, 1, Integer::sum);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        switch (code) {
            case 10016: // status: the battery report
                if (statusBusy) return null;
                return ByteBuffer.allocate(4).putShort((short) batteryState).putShort((short) batteryValue).array();
            case 10009:
                reply.addProperty("sdstatu", sdStatus);
                reply.addProperty("mode", mode);
                break;
            case 10008:
                password = command.get("ApPasswd").getAsString();
                break;
            case 10014: // delete recordings by name
                sdCard.delete(command.getAsJsonArray("recordList"));
                break;
            case 10010: // format the SD card
                sdCard.format();
                break;
            default:
                return null;
        }
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void serveStatus() {
        byte[] buffer = new byte[PACKET_SIZE];
        long nextFrame = 0;
        while (!statusSocket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                try {
                    statusSocket.receive(packet);
                    if (packet.getLength() >= 2 && buffer[0] == 0x20) {
                        if (buffer[1] == 0x36) { // heartbeat
                            statusSocket.send(new DatagramPacket(new byte[] {0x20, 0x36, 1}, 3, packet.getSocketAddress()));
                        } else if (buffer[1] == 0x37) { // picture requested
                            imageTarget = packet.getSocketAddress();
                        } else if (buffer[1] == 0x38) { // picture stopped
                            imageTarget = null;
                        }
                    }
                } catch (java.net.SocketTimeoutException ignored) {
                    // time for the next frame
                }
                SocketAddress target = imageTarget;
                if (target != null && System.currentTimeMillis() >= nextFrame) {
                    nextFrame = System.currentTimeMillis() + 100;
                    sendFrame(target);
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One JPEG picture, drawn from the frame count and the light mode, in 4096-byte packets. */
    private void sendFrame(SocketAddress target) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(40, 90 + 40 * mode, 160));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.YELLOW);
        g.fillOval(110 + (frames % 20) * 2, 70, 100, 100);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        byte[] bytes = jpeg.toByteArray();
        for (int offset = 0; offset < bytes.length; offset += PACKET_SIZE) {
            int size = Math.min(PACKET_SIZE, bytes.length - offset);
            statusSocket.send(new DatagramPacket(bytes, offset, size, target));
        }
        frames++;
    }
}
