/*
 * Fills the sport card with the active-hours total, a record time and a 24-slot point chart, or
 * fills the empty-state card instead. bindActiveHoursCard writes the total against 12 and takes
 * the time from the statistics, then replaces it with the first sample's timestamp if one exists.
 * It marks each hour holding a positive-duration sample and passes the map to a fresh point view.
 * bindActiveHoursEmptyCard sets only fixed texts and icons.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.view.sport.view.ActionHoursCardPointDrawView
import java.util.TreeMap

object ActiveHoursCardBinder {
    fun bindActiveHoursCard(
        context: Context,
        binding: SportSecPageNormalBinding,
        actionHoursSheetBean: ActionHoursSheetBean?
    ) {
        binding.typeIcon.setImageResource(R.drawable.sport_active_hours_type_icon)

        binding.typeTitle.text = context.getString(R.string.sport_activity_duration)
        binding.typeTitle.setTextColor(context.getColor(R.color.magic_color_3))

        binding.chartContainer.visibility = View.VISIBLE
        binding.defaultContent.visibility = View.GONE

        actionHoursSheetBean?.actionHoursStatistics?.let {
            // Shows the sum against a fixed 12, so a sumValue of 7 displays as "7/12".
            val duration = it.sumValue.toString() + "/12"
            binding.valueText.text = duration

            val arrivedStatusText =
                SportConversionUtils.getArriveStatusText(context, it.sumValue)

            binding.statusText.text = arrivedStatusText

            binding.timeText.text = SportConversionUtils.getRecordTime(it.timestamp)
        }

        // Quantity 1 is always passed, so the unit uses the singular plural form whatever the sum
        // is.
        val hoursText =
            context.resources.getQuantityString(R.plurals.sport_unit_hours, 1)
        binding.unitText.text = hoursText

        // The TreeMap keeps hours 0 to 23 in ascending order, all false at first, so the chart
        // always gets a full day even with no samples.
        val sampleList = TreeMap<Int, Boolean>()
        for (i in 0..23) {
            sampleList[i] = false
        }

        actionHoursSheetBean?.actionHoursSampled?.actionHoursList?.let {
            val actionHours = it.firstOrNull()
            actionHours?.let {
                // 用采样数据的时间覆盖统计时间
                binding.timeText.text = SportConversionUtils.getRecordTime(it.timestamp)
            }
        }

        // Each sample's timestamp becomes its hour of day: a sample at 14:30 with duration above 0
        // sets key 14 to true. Zero or negative durations leave the hour false, and repeats within
        // an hour just set it true again.
        actionHoursSheetBean?.actionHoursSampled?.actionHoursList?.forEachIndexed { index, curItem ->
            val hour =
                SportConversionUtils.formatDate(curItem.timestamp, "HH")
            if (curItem.duration > 0) {
                sampleList[hour.toInt()] = true
            }
        }

        // Clearing first keeps repeated binds from stacking several chart views.
        binding.chartContainer.removeAllViews()
        val pointView = ActionHoursCardPointDrawView(context)
        pointView.setNewData(sampleList)
        binding.chartContainer.addView(pointView)
    }

    fun bindActiveHoursEmptyCard(context: Context, binding: ActiveHoursEmptyBinding) {
        binding.typeIcon.setImageResource(R.drawable.sport_active_hours_type_icon)

        binding.typeTitle.text= context.getString(R.string.sport_activity_duration)
        binding.typeTitle.setTextColor(context.getColor(R.color.magic_color_3))

        // The empty state has no record time, so the text is blanked.
        binding.timeText.text= ""

        binding.noDataText.text = context.getString(R.string.sport_time_no_data_content)
        binding.startText.text =context.getString(R.string.click_start)
        binding.noDataIcon.setImageResource(
            R.drawable.sport_active_hours_type_no_icon
        )
    }
}
