/*
 * A ModuleTask with a Void result that adds nothing to its base.
 */
package splitinstall;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class VoidTask extends ModuleTask<Void> {
  public VoidTask(ModuleManager moduleManager, TaskCompletionSource<Object> taskWrapper) {
    super(moduleManager, taskWrapper);
  }
}
