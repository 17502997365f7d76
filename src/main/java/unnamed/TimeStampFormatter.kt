/*
 * Formats the device's current local time as zero-padded strings: the hour, a year-month-day-hour
 * stamp, and today's and yesterday's dates. It also checks whether the hour stamp is already
 * stored in a global setting. Each formatter reads a fresh Calendar, so calls made in sequence can
 * land on different sides of an hour or of midnight. On a formatting exception a formatter logs it
 * and returns an empty string.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

import java.util.Calendar
import java.util.FormatterClosedException
import java.util.IllegalFormatException

object TimeStampFormatter {

    private const val TAG = "HourCompare"
    /**
     * Key of the global setting that isHourUdidRecorded compares against the hour stamp.
     */
    private const val H_DATA = "H-DATA-B"

    /**
     * Two-digit 24-hour value: 7 in the morning gives "07", 23 gives "23".
     */
    fun currentHour(): String {
        var result = ""
        try {
            var calendar = Calendar.getInstance()
            val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
            // Writes back the day just read, so the Calendar still holds the current moment.
            calendar[Calendar.DAY_OF_YEAR] = currentDay
            result =
                String.format("%02d", calendar[Calendar.HOUR_OF_DAY])
        } catch (iae: IllegalFormatException) {
            Logger.i(TAG, "currentHour IllegalFormatException exception")
        } catch (iae: FormatterClosedException) {
            Logger.i(TAG, "currentHour FormatterClosedException exception")
        }
        return result
    }

    fun currentHourTimes(): String {
        var result = ""
        try {
            var calendar = Calendar.getInstance()
            val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
            calendar[Calendar.DAY_OF_YEAR] = currentDay
            // Calendar.MONTH is zero-based, hence the +1: March (MONTH 2) at hour 9 on the 5th
            // gives the four year digits followed by "030509", ten characters in all.
            result =
                String.format(
                    "%04d%02d%02d%02d",
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH] + 1,
                    calendar[Calendar.DAY_OF_MONTH],
                    calendar[Calendar.HOUR_OF_DAY]
                )
        } catch (iae: IllegalFormatException) {
            Logger.i(TAG, "currentHourTimes IllegalFormatException exception")
        } catch (iae: FormatterClosedException) {
            Logger.i(TAG, "currentHourTimes FormatterClosedException exception")
        }
        return result
    }

    fun currentDate(): String {
        var result = ""
        try {
            var calendar = Calendar.getInstance()
            val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
            calendar[Calendar.DAY_OF_YEAR] = currentDay
            // Same fields as currentHourTimes without the hour, joined by dashes, e.g. the year
            // then "-03-05".
            result =
                String.format(
                    "%04d-%02d-%02d",
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH] + 1,
                    calendar[Calendar.DAY_OF_MONTH]
                )
        } catch (iae: IllegalFormatException) {
            Logger.i(TAG, "currentTimes IllegalFormatException exception")
        } catch (iae: FormatterClosedException) {
            Logger.i(TAG, "currentTimes FormatterClosedException exception")
        }
        return result
    }

    fun yesterdayDate(): String {
        var result = ""
        try {
            var calendar = Calendar.getInstance()
            val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
            // On the first day of a year this sets day 0, which the default lenient Calendar
            // resolves to the last day of the previous year, adjusting YEAR as well.
            calendar[Calendar.DAY_OF_YEAR] = currentDay - 1
            result =
                String.format(
                    "%04d-%02d-%02d",
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH] + 1,
                    calendar[Calendar.DAY_OF_MONTH]
                )
        } catch (iae: IllegalFormatException) {
            Logger.i(TAG, "yesterdayTimes IllegalFormatException exception")
        } catch (iae: FormatterClosedException) {
            Logger.i(TAG, "yesterdayTimes FormatterClosedException exception")
        }
        return result
    }

    fun isHourUdidRecorded(): Boolean {
        // Equal only when the stored value was written for this same hour of this same day; once
        // the hour changes the stamps differ and false is returned.
        if (SettingUtils.getGlobalSetting(H_DATA) == currentHourTimes()) {
            Logger.i(TAG, "get current day-hour udid data equals settings data ,recorded")
            return true
        } else {
            Logger.i(TAG, "day-hour udid data not recorded")
            return false
        }
    }
}
