package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SharedFlags {
  @NotNullValue
  public static final SharedFlags instance = new SharedFlags();

  @NotNullValue
  public static final AtomicBoolean enabled = new AtomicBoolean(true);
}
