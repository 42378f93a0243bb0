package listener;

/**
 * A screen that shows the device's picture. Called on the main thread.
 */
public interface StatusListener {
    /**
     * False when the heartbeat got no reply; the link is closed right after.
     */
    void onConnectionChanged(boolean connected);

    /**
     * One whole JPEG frame.
     */
    void onFrame(byte[] jpegData);

    /**
     * No packet came within the image socket's timeout.
     */
    void onFrameStalled();
}
