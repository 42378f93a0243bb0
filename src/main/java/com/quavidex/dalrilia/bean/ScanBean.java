/*
 * Holds one device's search reply: the description text that the manager parses with Gson, and the
 * port that the client connects to.
 */
package com.quavidex.dalrilia.bean;

public class ScanBean {
    public String devInfo;
    public int port;

    public ScanBean(int port, String devInfo) {
        this.port = port;
        this.devInfo = devInfo;
    }

    public String getDevInfo() {
        return devInfo;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setDevInfo(String devInfo) {
        this.devInfo = devInfo;
    }
}
