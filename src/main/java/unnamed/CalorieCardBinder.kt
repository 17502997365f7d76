/*
 * Fills the two layouts of the calorie card. bind shows consumed against target kilocalories when
 * day statistics are present. bindEmpty shows the no-data text, the start prompt and the no-data
 * icon. Both set the same type icon, title text and title colour first, so the header looks the
 * same in either state.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hihonor.contentcard.myhealth.R

/**
 * Binds the calorie card (code 2) of the sport detail sheet: today's consumed kilocalories against
 * the target, with and without data.
 */
object CalorieCardBinder {
    fun bind(context: Context, binding: SportSecPageNormalBinding, calorieSheetBean: CalorieSheetBean?) {
        binding.typeIcon.setImageResource(R.drawable.sport_calorie_type_icon)
        binding.typeTitle.text = context.getString(R.string.sport_resume_today)
        binding.typeTitle.setTextColor(context.getColor(R.color.magic_color_3))
        // The chart and the default content are hidden on every call, whether or not statistics
        // arrive.
        binding.chartContainer.visibility = View.GONE
        binding.defaultContent.visibility = View.GONE
        // A null bean or null statistics skips the value, status and time texts, so they keep
        // whatever they showed before. The unit text below is still cleared.
        calorieSheetBean?.calorieDayStatistics?.let {
            // Calories arrive in calories; the card shows whole kilocalories over the target.
            binding.valueText.text = String.format(
                context.getString(R.string.unit_kilocalories_combine),
                SportConversionUtils.divideRatio(it.calorieTotalKal, 1000, 0),
                it.calorieTarget.toString()
            )
            // The status text is chosen from the total divided by 1000, the same kilocalorie scale
            // as the value text above.
            binding.statusText.text = SportConversionUtils.getResumeText(context, it.calorieTotalKal / 1000)
            binding.timeText.text = SportConversionUtils.getRecordTime(it.timestamp)
        }
        // Cleared on every call, with or without statistics.
        binding.unitText.text = ""
    }

    fun bindEmpty(context: Context, binding: ActiveHoursEmptyBinding) {
        binding.typeIcon.setImageResource(R.drawable.sport_calorie_type_icon)
        binding.typeTitle.text = context.getString(R.string.sport_resume_today)
        binding.typeTitle.setTextColor(context.getColor(R.color.magic_color_3))
        // There is no record to time, so the time slot is left blank.
        binding.timeText.text = ""
        binding.noDataText.text = context.getString(R.string.sport_calorie_no_data_content)
        binding.startText.text = context.getString(R.string.click_start)
        binding.noDataIcon.setImageResource(R.drawable.sport_calorie_type_no_icon)
    }
}
