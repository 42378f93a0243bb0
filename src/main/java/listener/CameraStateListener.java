/*
 * All four methods are abstract, so every implementing screen must handle connect, disconnect,
 * command results and battery reports, even if only by ignoring them.
 */
package listener;

import com.quavidex.dalrilia.bean.DalriLia;
import com.quavidex.dalrilia.bean.ResultBean;

/**
 * A screen that follows the device link. DalriLiaManager calls it on the main thread.
 */
public interface CameraStateListener {
    void onConnected(DalriLia camera);

    void onDisconnected();

    void onResult(ResultBean result);

    /**
     * A battery report: state 1 normal, 2 charging, 3 charged; value 0..100.
     */
    void onBatteryUpdate(int batteryState, int batteryValue);
}
