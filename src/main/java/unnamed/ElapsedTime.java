/*
 * Reads the elapsed-realtime clock in nanoseconds and converts a difference from an earlier
 * reading into milliseconds.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;

public final class ElapsedTime {
  public static final double NANOS_TO_MILLIS = 1.0 / Math.pow(10.0, 6.0);

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static long elapsedRealtimeNanos() {
    return SystemClock.elapsedRealtimeNanos();
  }

  /**
   * startNanos must come from elapsedRealtimeNanos; a start 2,500,000 ns ago yields 2.5.
   */
  public static double elapsedMillis(long startNanos) {
    return (elapsedRealtimeNanos() - startNanos) * NANOS_TO_MILLIS;
  }
}
