package unnamed;

import android.util.Pair;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Reads two remaining-duration entries from the map a DRM session returns and pairs them as longs,
 * license first and playback second.
 */
public final class DrmRemainingDurations {

   // Returns the unset-time value when the entry is missing or not a number
   public static long parseLongValue(@Nullable Map<String, String> map, String key) {
      if (map != null) {
         try {
            String value = map.get(key);
            if (value != null) {
               // For example, "3600" yields 3600, while "1.5" throws NumberFormatException and
               // falls through to the sentinel below.
               return Long.parseLong(value);
            }
         } catch (NumberFormatException ignored) {
         }
      }
      return -9223372036854775807L;
   }

   @Nullable
   public static Pair<Long, Long> getRemainingDurations(com.google.android.exoplayer2.drm.d drmSession) {
      Map<String, String> values = drmSession.h();
      // A null map gives a null pair rather than two unset values.
      if (values == null) {
         return null;
      }
      return new Pair(Long.valueOf(parseLongValue(values, "LicenseDurationRemaining")), Long.valueOf(parseLongValue(values, "PlaybackDurationRemaining")));
   }
}
