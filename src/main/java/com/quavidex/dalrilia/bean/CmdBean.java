/*
 * Carries one device command: its numeric code, its payload bytes and whether a reply is expected,
 * with a toString that shows the payload as text.
 */
package com.quavidex.dalrilia.bean;

import java.nio.charset.StandardCharsets;

public class CmdBean {
    private int code;
    private byte[] data;
    private boolean needResponse;

    public CmdBean(int code, byte[] data, boolean needResponse) {
        this.code = code;
        this.data = data;
        this.needResponse = needResponse;
    }

    public int getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isNeedResponse() {
        return needResponse;
    }

@Override
public String toString() {
    // The payload is read as UTF-8 after a header of 2 bytes for code 90002 and 3 bytes for other
    // codes, while 90001 shows a single space; a 5-byte payload with code 1 shows bytes 3 and 4.
    String info = (code == 90002) ? new String(data, 2, data.length - 2, StandardCharsets.UTF_8)
            : (code == 90001) ? " " : new String(data, 3, data.length - 3, StandardCharsets.UTF_8);
    return "CmdBean{" +
            "code=" + code +
            ", data=" + info +
            ", needResponse=" + needResponse +
            '}';
}
}
