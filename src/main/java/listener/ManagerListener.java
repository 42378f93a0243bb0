package listener;

/**
 * What a CameraUdpClient hands command replies to (DalriLiaManager).
 */
public interface ManagerListener {
}
