/*
 * Fills step-count card views: one binder fills the populated card from a StepSheetBean, and
 * another fills the empty-state card with fixed placeholder text and icons. For the populated
 * card, the daily statistics set the number, status text and date. The sampled step records are
 * bucketed into 48 half-hour slots by groupByTimeInterval and drawn as a line chart inside the
 * horizontal scroll view.
 */
package unnamed

import android.content.Context
import android.view.View

import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.sport.Step
import com.hihonor.contentcard.myhealth.view.sport.view.StepCardChartView
import com.hihonor.servicecore.utils.Logger

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

object StepCardBinder {

    fun bindFolderHolder(context: Context, binding: SportSecPageNormalBinding, stepSheetBean: StepSheetBean?) {
        binding.leftIcon.setImageResource(R.drawable.sport_step_count_type_icon)
        binding.folderTitle.text = context.getString(R.string.sport_walk_num)
        binding.folderTitle.setTextColor(context.getColor(R.color.magic_color_9))
        binding.horizontalScrollView.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.GONE
        Logger.d("bindFolderHolder stepSheetBean: ${(stepSheetBean != null)}")
        // When statistics are missing, the number, status and date views keep whatever text they
        // already held.
        stepSheetBean?.statistics?.let {
            binding.tvNum.text = "${it.step}"

            binding.tvTimeRatio.text = SportConversionUtils.getWalkStatusText(context, it.step, it.stepTarget)
            binding.tvDate.text = SportConversionUtils.formatDate(it.timestamp, "MM/dd")
        }
        // 动态获取单位
        binding.tvUnit.text = context.resources.getQuantityString(
            R.plurals.sport_unit_steps, stepSheetBean?.statistics?.step ?: 1
        )
        // The chart is built only when sampled steps exist, and the date taken from statistics is
        // then replaced by the first sample's start time.
        stepSheetBean?.sampled?.stepList?.let {
            // 步数详情动态折线图
            val exerciseTimeView = StepCardChartView(context)

            exerciseTimeView.setStepCardChartViewColor(context.getColor(R.color.sport_step_count_title_color))
            val list = ArrayList<Int>()
            ListUtils.getFirst(it)?.let { step ->
                binding.tvDate.text = SportConversionUtils.getRecordTime(step.startTime)
            }

            // Keys 0 to 47 are inserted first, so the map iterates in slot order and list holds
            // the totals chronologically; once the slots are initialised, the list is non-empty
            // even when every total is zero.
            groupByTimeInterval(it).forEach { (timeInterval, exercises) ->
                Logger.d("ExerciseTimeBindHolder", "timeInterval: $timeInterval, exercises: $exercises")
                list.add(exercises)
            }
            if (list.isNotEmpty()) {
                exerciseTimeView.setNewData(list)
                // Existing children are removed first so that rebinding replaces the chart instead
                // of stacking a second one.
                binding.horizontalScrollView.removeAllViews()
                binding.horizontalScrollView.addView(exerciseTimeView)
            }
        }

    }

    fun bindNoDataHolder(context: Context, binding: ActiveHoursEmptyBinding) {
        binding.ivEmptyLeftIcon.setImageResource(R.drawable.sport_step_count_type_icon)
        binding.tvRightTitle.text = context.getString(R.string.sport_walk_num)
        binding.tvRightTitle.setTextColor(context.getColor(R.color.magic_color_9))
        binding.tvAllNum.text = ""
        binding.tvUnit.text = context.getString(R.string.sport_rope_explanation)
        binding.tvDate.text = context.getString(R.string.sport_recent_no_data)
        binding.ivStepChart.setImageResource(R.drawable.sport_step_count_type_no_icon)
    }

    /**
     * Example: a sample starting at 13:45 local time gives (13*60+45)/30 = 27, so its steps are
     * added to slot 27; samples in the same slot accumulate.
     */
    fun groupByTimeInterval(stepDetails: List<Step>): Map<Int, Int> {
        val timeIntervalGroup = mutableMapOf<Int, Int>()
        try {
            // 初始化时间区间，从 00:00 到 24:00
            for (i in 0 until 48) {
                timeIntervalGroup[i] = 0
            }

            stepDetails.forEach { healthData ->
                val startTime = healthData.startTime
                val dateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(startTime), ZoneId.systemDefault())
                val timeIndex = (dateTime.hour * 60 + dateTime.minute) / 30
                val stepTotal = healthData.step
                timeIntervalGroup[timeIndex] = timeIntervalGroup.getOrDefault(timeIndex, 0) + stepTotal
            }
        } catch (e: Exception) {
            // On an error, the partially filled map is still returned.
            Logger.e("ExerciseTimeBindHolder", "groupByTimeInterval e: ${e.message}")
        }
        return timeIntervalGroup
    }

}
