/*
 * Supplies the module's Context as an injectable value: get delegates to getContext, which throws
 * NullPointerException with the given message if the module holds none.
 */
package splitinstall;

import android.content.Context;

import java.util.Objects;

public final class ContextFactory implements inject.ValueProvider {
  public final SplitInstallModule module;

  public ContextFactory(SplitInstallModule module) {
    this.module = module;
  }

  public Context getContext() {
    Context result = this.module.context;
      Objects.requireNonNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public Object get() {
    return getContext();
  }
}
