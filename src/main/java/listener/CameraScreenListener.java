/*
 * Every added method has an empty default body, so an implementer needs only StatusListener's
 * three methods and overrides just the device events it shows.
 */
package listener;

/**
 * A camera screen: the picture events of StatusListener and the screen's own device events. The
 * own events are empty unless a screen overrides them.
 */
public interface CameraScreenListener extends StatusListener {
    /**
     * The size of the device's picture.
     */
    default void onPreviewSize(int width, int height) {
    }

    /**
     * The light mode of a flashlight model: 0 left, 1 right, 2 double.
     */
    default void onModeChanged(int mode) {
    }

    default void onRecordingChanged(boolean recording) {
    }

    /**
     * True holds the picture: new frames are not drawn while it is set.
     */
    default void setDetecting(boolean detecting) {
    }

    /**
     * Receives a numeric error code; the default drops it.
     */
    default void onError(int code) {
    }
}
