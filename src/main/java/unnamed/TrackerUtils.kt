/*
 * Validation and environment helpers for event tracking. They check event maps and event ids, and
 * read a version code by reflection with a fixed fallback. They also give the device's standard
 * time zone offset, computed once and used to build the current zoned time.
 */
package unnamed

import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.servicecore.utils.Logger
import java.lang.reflect.Field
import java.time.DateTimeException
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.Calendar

object TrackerUtils {
    fun isValidMap(mapValue: Map<String, String>): Boolean {
        if (mapValue.isEmpty()) {
            Logger.w(
                "TrackerUtils", "mapValue has not data" +
                        ".so,The data will be empty"
            )
            return false
        }
        // A map is rejected for these keys only when it has one entry; a larger map that contains
        // them passes.
        if (mapValue.size == 1
            && (mapValue["constants"] != null ||
                    mapValue["_constants"] != null)) {
            Logger.w(
                "TrackerUtils", "The key can't be constants or" +
                        " _constants"
            )
            return false
        }

        // The size limits are more than 2048 entries or more than 204800 characters in the map's
        // toString form.
        if (mapValue.toString().length > 204800 ||
            mapValue.size > 2048) {
            Logger.w("TrackerUtils", "Map data is too big!")
            return false
        }
        return true
    }

    fun isValidEventId(eventId: String): Boolean {
        if (eventId.isEmpty()) {
            Logger.w("TrackerUtils", "EventId is unreasonable，please check it again")
            return false
        }
        if (eventId.length > 256) {
            Logger.w("TrackerUtils", "EventId is too long!")
            return false
        }
        return true
    }

    private val timeZoneOffsetLazy: kotlin.Lazy<String> = lazy {
        // The raw offset is taken in whole hours, without daylight saving and dropping minutes:
        // 19800000 ms gives 5, so "+5", and -18000000 gives "-5". It is computed once per process.
        val offsetHours = Calendar.getInstance().getTimeZone().rawOffset / 3600000
        if (offsetHours >= 0) "+$offsetHours" else "$offsetHours"
    }

    fun getVersionCode(): String {
        var versionCodeStr = "95004302"
        try {
            val clazz: Class<*> = Class.forName(
                "com.hihonor.intelligent." +
                        "BuildConfig"
            )
            val filed: Field
            try {
                filed = clazz.getField("HILIBRARY_VERSION_CODE")
                // Reads the static field with a null receiver; a null value becomes the string
                // "null".
                val value = filed[null]

                Logger.i("TrackerUtils", "getVersionCode Field value，$value")
                versionCodeStr = value.toString()
            } catch (e: NoSuchFieldException) {
                Logger.e("TrackerUtils", "getVersionCode NoSuchFieldException")
            } catch (e: IllegalAccessException) {
                Logger.e("TrackerUtils", "getVersionCode IllegalAccessException")
            }
        } catch (e: ClassNotFoundException) {
            Logger.e("TrackerUtils", "getVersionCode ClassNotFoundException")
        }
        return versionCodeStr
    }

    fun getTimeZoneOffset(): String {
        return timeZoneOffsetLazy.value
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getZonedNow(): ZonedDateTime? {
        val now = LocalDateTime.now()
        val zoneOffset = getTimeZoneOffset() // 公共API获取时区偏移

        return try {
            // ZoneOffset.of accepts the signed hour form, such as "+8"; if the string is rejected,
            // the method returns null.
            now.atZone(ZoneOffset.of(zoneOffset))
        } catch (e: DateTimeException) {
            null
        }
    }
}
