/*
 * Callback handed to the asset-module service for one call. Either outcome first removes the call
 * from the manager's pending set and then completes its task.
 */
package splitinstall;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Takes the store's answer to one call of the asset-module service: the call is no longer
 * pending, and its task ends with the answer.
 */
public class ModuleTask<T> {
  public final ModuleManager moduleManager;
  public final TaskCompletionSource<Object> taskSource;

  public ModuleTask(ModuleManager moduleManager, TaskCompletionSource<Object> taskSource) {
    this.moduleManager = moduleManager;
    this.taskSource = taskSource;
  }

  public void onSuccess(T result) {
    this.moduleManager.connection.finishTask(this.taskSource);
    // trySetResult does not throw when the task is already complete, so a late second answer is
    // ignored.
    this.taskSource.trySetResult(result);
  }

  /** The service failed the call; the bundle's "error_code" tells why. */
  public void onError(Bundle status) {
    this.moduleManager.connection.finishTask(this.taskSource);
    // Only the bundle's error code goes into the message; a bundle without that key gives 0.
    this.taskSource.trySetException(new Exception("Asset module error " + status.getInt("error_code")));
  }
}
