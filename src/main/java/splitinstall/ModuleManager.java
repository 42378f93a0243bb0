/*
 * Sends calls to an AssetModuleService and keeps each call's TaskCompletionSource in a pending set
 * until a ModuleTask callback reports the answer. notifyModuleCompleted adds the task to the set
 * before calling the service, so even an answer that arrives at once finds it there to remove. The
 * retry count passes unchanged to the callback, which decides whether to ask again.
 */
package splitinstall;

import android.util.Log;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Makes the app's calls to the store's asset-module service. */
public final class ModuleManager {
  public static final Logger logger = new Logger("AssetModuleManager");

  public final Connection connection = new Connection();
  public final AssetModuleService service;

  public ModuleManager(AssetModuleService service) {
    this.service = service;
  }

  /**
   * Tells the service that a module of a session has arrived. On an error the answer asks again,
   * at most retryCount more times.
   */
  public void notifyModuleCompleted(int sessionId, String moduleName, int retryCount) {
    TaskCompletionSource<Object> taskSource = new TaskCompletionSource<>();
    this.connection.startTask(taskSource);
    this.service.notifyModuleCompleted(
        sessionId, moduleName, new RetryNotifyTask(this, taskSource, sessionId, moduleName, retryCount));
  }

  /** The calls to the service that wait for its answer. */
  public static final class Connection {
    /**
     * Holds one entry per call still waiting for an answer; a source is added before its service
     * call starts and removed by finishTask.
     */
    public final Set<TaskCompletionSource<Object>> pendingTasks = new HashSet<>();

    void startTask(TaskCompletionSource<Object> taskSource) {
      this.pendingTasks.add(taskSource);
    }

    /** The service has answered the call of this task. */
    public void finishTask(TaskCompletionSource<Object> taskSource) {
      // Removing a source that is not in the set does nothing, so a second answer for the same
      // call leaves the set unchanged.
      this.pendingTasks.remove(taskSource);
    }
  }

  /** Writes to the Android log under one tag. */
  public static final class Logger {
    private final String tag;

    Logger(String tag) {
      this.tag = tag;
    }

    public void log(String format, Object... args) {
      // Locale.US makes numbers format the same way whatever the device's locale.
      Log.i(this.tag, String.format(Locale.US, format, args));
    }
  }
}
