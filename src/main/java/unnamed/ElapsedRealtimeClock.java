/*
 * Clock that reports monotonic time since boot in nanoseconds, deep sleep included, through
 * SystemClock.elapsedRealtimeNanos.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.gms.internal.mlkit_vision_barcode.zzbf;

public final class ElapsedRealtimeClock extends zzbf {
    @Override
    public final long a() {
        return SystemClock.elapsedRealtimeNanos();
    }
}
