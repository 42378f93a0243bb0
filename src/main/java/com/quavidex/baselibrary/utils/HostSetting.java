/*
 * Reads the yusin.host system property on every call; when it is set it replaces fixed hosts and
 * URLs and turns local ports into 0, and when it is unset every method returns its input
 * unchanged.
 */
package com.quavidex.baselibrary.utils;

/**
 * The one setting that points the device's and the update server's fixed addresses at another
 * host: the system property {@code yusin.host} (a run or test sets it to 127.0.0.1). Unset, the
 * fixed addresses are used.
 */
public final class HostSetting {

    private HostSetting() {
    }

    public static String host() {
        return System.getProperty("yusin.host");
    }

    /**
     * The given fixed host, or the setting's.
     */
    public static String host(String fixed) {
        return host() == null ? fixed : host();
    }

    /**
     * The URL with its fixed host replaced by the setting's.
     */
    public static String url(String url, String fixedHost) {
        // Replaces every occurrence of fixedHost in the URL text.
        return host() == null ? url : url.replace(fixedHost, host());
    }

    /**
     * The phone's own port for a device port. A device on this machine holds its ports itself,
     * so the phone then takes free ones; the device answers to where each request came from.
     */
    public static int localPort(int port) {
        // Port 0 asks the system for any free port.
        return host() == null ? port : 0;
    }
}
