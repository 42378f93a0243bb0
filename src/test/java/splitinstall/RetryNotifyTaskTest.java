/*
 * Checks under Robolectric that with the service's errorCode at -6, notifyModuleCompleted with a
 * last argument of 2 reaches the service three times, leaves no pending task and logs three lines
 * under AssetModuleManager.
 */
package splitinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RetryNotifyTaskTest {

  @Test
  public void failingServiceIsAskedRetryCountPlusOneTimes() {
    AssetModuleService service = new AssetModuleService();
    service.errorCode = -6;
    ModuleManager manager = new ModuleManager(service);

    manager.notifyModuleCompleted(7, "pack", 2);

    assertEquals(3, service.notices);
    // each answer finished its task; the last one, at 0, only logged
    assertTrue(manager.connection.pendingTasks.isEmpty());
    // ShadowLog keeps the Log calls made under Robolectric, so index 2 is the third line logged.
    assertEquals(3, ShadowLog.getLogsForTag("AssetModuleManager").size());
    assertEquals("onError(-6), retrying notifyModuleCompleted...",
        ShadowLog.getLogsForTag("AssetModuleManager").get(2).msg);
  }
}
