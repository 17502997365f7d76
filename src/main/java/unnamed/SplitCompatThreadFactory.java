/*
 * Gives each new thread the fixed name SplitCompatBackgroundThread and sets nothing else.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class SplitCompatThreadFactory implements ThreadFactory {
  @Override
  public final Thread newThread(Runnable runnable) {
    return new Thread(runnable, "SplitCompatBackgroundThread");
  }
}
