/*
 * Formats dates as month and day numbers with Chinese-locale literals, optionally with the full
 * weekday name, reads the system 12/24-hour setting, and computes 09:00 of a given day in a named
 * time zone.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Date
import java.util.Locale

object DateUtils2 {
    fun getCurrentDate(): String {
        return SimpleDateFormat("M\u6708d\u65e5", Locale.CHINESE).format(Date())
    }

    fun getCurrentDateWithWeekday(): String {
        return SimpleDateFormat("M\u6708d\u65e5 EEEE", Locale.CHINESE).format(Date())
    }

    fun formatDate(timestamp: Long): String {
        return SimpleDateFormat("M\u6708d\u65e5", Locale.CHINESE).format(Date(timestamp))
    }

    /**
     * Any exception while reading the setting falls back to "24".
     */
    fun getTimeFormatSetting(context: Context): String {
        return try {
            Settings.System.getString(context.contentResolver, Settings.System.TIME_12_24)
        } catch (e: Exception) {
            "24"
        }
    }

    /**
     * Keeps the calendar date of ts in zone tz and sets the time to 09:00:00.000, so a 23:30
     * timestamp maps to earlier that day; returns null below API 26 or when ZoneId.of rejects tz.
     */
    fun getNineAmMillis(ts: Long, tz: String): Long? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return try {
                val zone = ZoneId.of(tz)
                val zdt = Instant.ofEpochMilli(ts).atZone(zone)
                    .withHour(9).withMinute(0).withSecond(0).withNano(0)
                zdt.toInstant().toEpochMilli()
            } catch (e: RuntimeException) {
                null
            }
        }
        return null
    }
}
