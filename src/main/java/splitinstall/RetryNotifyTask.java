/*
 * A ModuleTask whose onError retries notifyModuleCompleted for the same session and module with a
 * decremented retryCount.
 */
package splitinstall;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class RetryNotifyTask extends ModuleTask<Void> {
  public final ModuleManager moduleManager;
  public final int sessionId;
  public final String moduleName;
  public final int retryCount;

  public RetryNotifyTask(ModuleManager moduleManager, TaskCompletionSource<Object> taskWrapper, int sessionId, String moduleName, int retryCount) {
    super(moduleManager, taskWrapper);
    this.moduleManager = moduleManager;
    this.sessionId = sessionId;
    this.moduleName = moduleName;
    this.retryCount = retryCount;
  }

  @Override
  public void onError(Bundle status) {
    // The current task source is finished before any retry. With retryCount 0 the error is only
    // logged, while 2 leads to a new call with 1.
    this.moduleManager.connection.finishTask(this.taskSource);
    int errorCode = status.getInt("error_code");
    ModuleManager.logger.log("onError(%d), retrying notifyModuleCompleted...", errorCode);
    if (this.retryCount > 0) {
      this.moduleManager
          .notifyModuleCompleted(this.sessionId, this.moduleName, this.retryCount - 1);
    }
  }
}
