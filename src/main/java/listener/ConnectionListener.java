package listener;

/**
 * What a CameraUdpClient reports its link state to (DalriLiaManager).
 */
public interface ConnectionListener {
}
