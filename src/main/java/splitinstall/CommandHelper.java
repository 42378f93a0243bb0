/*
 * Static factories that wrap each device command in a CmdBean holding its code, its wire bytes and
 * a flag. The flag is true for JSON commands, which get a reply, and false for the binary mode
 * command. JSON commands go through createCommand and then encrypt, which only prepends the
 * header. The code appears both in the bean and inside the JSON, so the reply can be matched to
 * the command.
 */
package splitinstall;

import com.quavidex.dalrilia.bean.CmdBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Builds the commands the screens send to the device. A JSON command goes as a 3-byte header,
 * 'f' '7' 1, then the JSON text in UTF-8; the device answers with JSON carrying the same "code",
 * or, for the status command, with a 4-byte battery report.
 */
public final class CommandHelper {
    public static final byte[] JSON_HEADER = {0x66, 0x37, 1};
    /** Binary command that sets the light mode: 'f' '6' then the mode byte. */
    public static final byte[] MODE_HEADER = {0x66, 0x36};

    private CommandHelper() {
    }

    public static JSONObject createCommand(String cmd, int code) throws JSONException {
        JSONObject command = new JSONObject();
        command.put("cmd", cmd);
        command.put("code", code);
        return command;
    }

    public static byte[] encrypt(byte[] json) {
        // For a JSON body of n bytes the payload is n + 3 bytes long: the header at indexes 0 to 2
        // and the body from index 3.
        byte[] payload = new byte[JSON_HEADER.length + json.length];
        System.arraycopy(JSON_HEADER, 0, payload, 0, JSON_HEADER.length);
        System.arraycopy(json, 0, payload, JSON_HEADER.length, json.length);
        return payload;
    }

    public static CmdBean jsonCommand(String cmd, int code) {
        try {
            return new CmdBean(code, encrypt(createCommand(cmd, code).toString().getBytes(StandardCharsets.UTF_8)), true);
        } catch (JSONException e) {
            // The checked JSONException is turned into an unchecked one, so callers of the command
            // factories need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks for the battery; the reply is the 4-byte report.
     */
    public static CmdBean getStatusCmd() {
        return jsonCommand("get_status", 10016);
    }

    /**
     * Sent when a preview screen opens; the reply holds the SD card state ("sdstatu") and the
     * light mode ("mode").
     */
    public static CmdBean getStartCmd() {
        return jsonCommand("get_dev_info", 10009);
    }

    /**
     * Light modes: left 0, right 1, double 2. The device does not answer it.
     */
    public static CmdBean flashlightCommand(int mode) {
        // The mode is cast to a single byte, so only values 0 to 255 keep their value; mode 2
        // gives the bytes 0x66 0x36 0x02.
        return new CmdBean(90001, new byte[] {MODE_HEADER[0], MODE_HEADER[1], (byte) mode}, false);
    }
}
