/*
 * Runnable that captures the manager and one command when it is queued. When run, it sends the
 * command through whichever client the manager holds at that moment, and does nothing if there is
 * none.
 */
package task;

import com.quavidex.dalrilia.bean.CmdBean;
import com.quavidex.dalrilia.camera.DalriLiaManager;

import app.dalrilia.stream.CameraUdpClient;

/**
 * Sends one command through the manager's client, on a pool thread.
 */
public class SendCommandTask implements Runnable {
    public final DalriLiaManager manager;
    public final CmdBean cmd;

    public SendCommandTask(DalriLiaManager manager, CmdBean cmd) {
        this.manager = manager;
        this.cmd = cmd;
    }

    @Override
    public void run() {
        // The link may have closed since the command was queued.
        CameraUdpClient client = manager.udpClient;
        if (client != null) {
            client.sendCommand(cmd);
        }
    }
}
