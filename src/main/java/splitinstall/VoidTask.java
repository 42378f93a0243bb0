package splitinstall;

import tasks.TaskSource;

/**
 * A ModuleTask with no result value. All behaviour comes from ModuleTask.
 */
public final class VoidTask extends ModuleTask<Void> {
  public VoidTask(ModuleManager moduleManager, TaskSource taskWrapper) {
    super(moduleManager, taskWrapper);
  }
}
