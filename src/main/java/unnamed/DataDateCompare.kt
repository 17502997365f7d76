/*
 * Builds today's and yesterday's local dates as eight-digit year, month, day strings. It compares
 * them with global settings under two keys to tell whether install data was recorded today and
 * usage data was recorded for yesterday. A formatting failure yields an empty string instead of an
 * exception.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import java.util.Calendar
import java.util.FormatterClosedException
import java.util.IllegalFormatException

object DataDateCompare {
    private const val TAG = "DataDateCompare"
    fun getCurrentDate(): String {
        return try {
            val calendar = Calendar.getInstance()
            // Sets the day of the year to its own value, which leaves the date at today.
            calendar.set(Calendar.DAY_OF_YEAR, calendar[Calendar.DAY_OF_YEAR])
            java.lang.String.format(
                "%04d%02d%02d",
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH] + 1,
                calendar[Calendar.DAY_OF_MONTH]
            )
        } catch (e: IllegalFormatException) {
            Logger.i(TAG, "currentTimes IllegalFormatException exception")
            ""
        } catch (e: FormatterClosedException) {
            Logger.i(TAG, "currentTimes FormatterClosedException exception")
            ""
        }
    }

    fun getYesterdayDate(): String {
        var format = ""
        try {
            val calendar = Calendar.getInstance()
            // Calendar is lenient by default, so on the first day of the year a day-of-year of 0
            // rolls back to the last day of the previous year.
            calendar.set(Calendar.DAY_OF_YEAR, calendar[Calendar.DAY_OF_YEAR] - 1)
            format = java.lang.String.format(
                "%04d%02d%02d",
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH] + 1,
                calendar[Calendar.DAY_OF_MONTH]
            )
        } catch (e: IllegalFormatException) {
            Logger.i(TAG, "yesterdayTimes IllegalFormatException exception")
        } catch (e: FormatterClosedException) {
            Logger.i(TAG, "yesterdayTimes FormatterClosedException exception")
        }
        return format
    }

    fun isInstallAppRecordedToday(): Boolean {
        // Counts as recorded only when the stored setting text equals today's string exactly.
        val globalSetting = SettingUtils.getGlobalSetting("D-INSTALLED-DATA-B")
        if (globalSetting == getCurrentDate()) {
            Logger.i(TAG, "get current day installapp udid data equals settings data ,recorded")
            return true
        }
        Logger.i(TAG, "current day installapp udid data not recorded")
        return false
    }

    fun isUsageRecordedYesterday(): Boolean {
        val str = "D-USAGE-DATA-B"
        // Compares against yesterday's date, not today's.
        if (SettingUtils.getGlobalSetting(str) == getYesterdayDate()) {
            Logger.i(TAG, "get yesterday usage udid data equals settings data ,recorded")
            return true
        }
        Logger.i(TAG, "yesterday usage udid not recorded")
        return false
    }
}
