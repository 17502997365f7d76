/*
 * Process-wide holder of one atomic boolean flag that starts true and is safe to read and write
 * from any thread.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import org.jetbrains.annotations.NotNull;

public final class SharedFlags {
  @NotNull
  public static final SharedFlags instance = new SharedFlags();

  @NotNull
  public static final AtomicBoolean enabled = new AtomicBoolean(true);
}
