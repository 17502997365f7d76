/*
 * Holds one day's sleep durations as a HealthCardModel built with 9. It turns the sporadic nap and
 * wide-awake values into a level label and a two-slice proportion chart; -1 marks a value that has
 * not been set.
 */
package unnamed

import android.content.Context

import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.view.health.SleepCardView.SleepData
import com.hihonor.servicecore.utils.Logger

/**
 * Today's sleep situation
 *
 * @param timestamp date stamp
 * @param deepSleep Deep sleep duration
 * @param lightSleep Light sleep duration
 * @param remSleep REM sleep duration
 * @param wideAwake Wide awake duration
 * @param sporadicNaps sleep time
 */
data class DaySleepSporadicData(
    var timestamp: Long = 0,
    var deepSleep: Int = -1,
    var lightSleep: Int = -1,
    var remSleep: Int = -1,
    var wideAwake: Int = -1,
    var sporadicNaps:  Int = -1
) : HealthCardModel(9) {

    fun getSleepLevelText(context: Context): String {
        // Only naps above 45 give the "little high" text; 45 or less, including the -1 default,
        // gives normal.
        return if (sporadicNaps > 45)
            context.getString(R.string.health_common_little_high)
        else context.getString(R.string.health_common_normal)
    }

    fun buildChartViewList(context: Context): List<SleepData>? {
        try {
            // For example, naps 30 and awake 10 give a total of 40, so the slices are 0.75 and
            // 0.25. The defaults, -1 and -1, give -2, so null is returned.
            val sleepTime = sporadicNaps + wideAwake
            return if (sleepTime <= 0) {
                Logger.d("HealthUtil", "MY_HEALTH DaySleepSporadicData showChartViewList sleepTime: $sleepTime")
                return null
            } else listOf(
                SleepData(context.getColor(R.color.magic_color_1),
                    sporadicNaps.toFloat() / sleepTime.toFloat()),
                SleepData(context.getColor(R.color.magic_color_11),
                    wideAwake.toFloat() / sleepTime.toFloat()))
        }
        catch (e: Exception) {
            Logger.e("HealthUtil", "MY_HEALTH DaySleepSporadicData showChartViewList exception: ${e.message}")
        }
        return null
    }
}
