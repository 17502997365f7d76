/*
 * Fills the exercise-time page of the sport card and its empty variant. bindExerciseTime resets
 * the header and chart visibility, then, when statistics exist, shows summed duration over target
 * with target text. When sampled records exist, it shows the last record's start time and charts
 * minutes per half-hour slot. groupByTimeInterval sorts records into 48 slots by local start time,
 * and the chart gets one value per slot in slot order.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.sport.ExerciseLength
import com.hihonor.contentcard.myhealth.domain.model.sport.ExerciseLengthSampled
import com.hihonor.contentcard.myhealth.domain.model.sport.ExerciseLengthStatistics
import com.hihonor.contentcard.myhealth.view.sport.view.StepCardChartView
import com.hihonor.servicecore.utils.Logger
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.ArrayList
import java.util.LinkedHashMap

object ExerciseTimeBindHolder {
    fun bindExerciseTime(
        context: Context,
        binding: SportSecPageNormalBinding,
        exerciseSheetBean: ExerciseSheetBean?
    ) {
        binding.ivTypeIcon.setImageResource(R.drawable.sport_exercise_time_type_icon)
        binding.tvTitle.text = context.getString(R.string.sport_training_duration)
        binding.tvTitle.setTextColor(context.getColor(R.color.magic_color_1))
        // Cleared first and set again only when a last sampled record exists, so text from an
        // earlier bind does not remain.
        binding.tvRecordTime.text = ""

        binding.chartContainer.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE

        val trainingBean: ExerciseLengthStatistics? = exerciseSheetBean?.exerciseLengthStatistics
        trainingBean?.let { trainingBean ->
            val exerciseDuration = trainingBean.walkDuration + trainingBean.runDuration +
                    trainingBean.rideDuration + trainingBean.workoutDuration +
                    trainingBean.swimDuration + trainingBean.unknownDuration
            val exerciseStr =
                SportConversionUtils.divideRatio(exerciseDuration, 60, 0)
            val targetStr = SportConversionUtils.divideRatio(
                trainingBean.targetWorkoutDuration,
                60,
                0
            )
            val targetExercise = "$exerciseStr/$targetStr"
            binding.tvValue.text = targetExercise
            val percentStr = SportConversionUtils.getTargetText(context, exerciseDuration)
            binding.tvTargetText.text = percentStr
        }
        // Quantity 1 is always used, so the unit text does not follow the shown value.
        binding.tvUnit.text =
            context.getResources().getQuantityString(R.plurals.unit_minute, 1)


        val length: ExerciseLengthSampled? = exerciseSheetBean?.exerciseLengthSampled
        length?.let { length ->
            val exerciseLengthList: List<ExerciseLength>? = length.exerciseLengthList
            val validList = exerciseLengthList
            validList?.let { validList ->
                val chartView = StepCardChartView(context)
                chartView.setStepCardChartViewColor(context.getColor(R.color.sport_exercise_length_title_color))
                val exerciseTimeList: MutableList<Int> = ArrayList()
                val last: ExerciseLength? = ListUtils.lastOrNull(validList)
                last?.let { last ->
                    val recordDate: String =
                        SportConversionUtils.getRecordTime(last.startTime)
                    binding.tvRecordTime.text = recordDate
                }

                val timeIntervalMap: Map<Int, List<ExerciseLength>> =
                    groupByTimeInterval(validList)
                // The LinkedHashMap keeps slots in order 0 to 47, so chart values run from
                // midnight in half-hour steps, with empty slots giving 0.
                for ((timeInterval, exercises) in timeIntervalMap) {
                    Logger.d(
                        "ExerciseTimeBindHolder",
                        "timeInterval: " + timeInterval + ", exercises: " + exercises
                    )
                    var totalExerciseTime = 0L
                    for (exercise in exercises) {
                        // Millisecond length turned into whole seconds by integer division;
                        // example: records of 600500 ms and 1200000 ms give 600 + 1200 = 1800 s,
                        // rounded to 30 minutes.
                        totalExerciseTime += (exercise.endTime - exercise.startTime) / 1000
                    }
                    var min: Int =
                        MathUtils.roundToInt(totalExerciseTime.toFloat() / 60)
                    exerciseTimeList.add(min)
                }

                if (!exerciseTimeList.isEmpty()) {
                    chartView.setNewData(exerciseTimeList)
                    binding.chartContainer.removeAllViews()
                    binding.chartContainer.addView(chartView)
                }

            }
        }
    }

    fun bindExerciseEmpty(context: Context, binding: ActiveHoursEmptyBinding) {
        binding.ivTypeIcon.setImageResource(R.drawable.sport_exercise_time_type_icon)
        binding.tvTitle.text = context.getString(R.string.sport_training_duration)
        binding.tvTitle.setTextColor(context.getColor(R.color.magic_color_1))
        binding.tvRecordTime.text = ""
        binding.tvRemind.text = context.getString(R.string.sport_remind_exercise)
        binding.tvViewDetail.text = context.getString(R.string.health_common_view_detail)
        binding.ivEmptyIcon.setImageResource(R.drawable.sport_exercise_time_type_no_icon)
    }

    fun groupByTimeInterval(exerciseLengths: List<ExerciseLength>): Map<Int, List<ExerciseLength>> {
        val map: MutableMap<Int, MutableList<ExerciseLength>> =
            LinkedHashMap()
        try {
            // 每半小时分组
            val intervalNum = 48
            for (i in 0..<intervalNum) {
                // All 48 slots are created up front, so slots with no records still appear as
                // empty lists.
                map[i] = ArrayList()
            }

            for (exerciseLength in exerciseLengths) {
                val dateTime =
                    ZonedDateTime.ofInstant(
                        Instant.ofEpochMilli(exerciseLength.startTime),
                        ZoneId.systemDefault()
                    )
                val hour = dateTime.hour
                val minute = dateTime.minute
                // Example: a local start at 13:45 gives 825 minutes, slot 27; 23:59 gives 1439,
                // slot 47, the last.
                val totalMinutes = hour * 60 + minute
                val timeInterval = totalMinutes / 30
                // Any hour and minute give a slot from 0 to 47, all created above, so the lookup
                // finds a list.
                map[timeInterval]?.add(exerciseLength)
            }
        } catch (e: Exception) {
            // On an exception only a log line is written, and the map filled so far is still
            // returned.
            Logger.e("ExerciseTimeBindHolder", "groupByTimeInterval e: " + e.message)
        }
        return map
    }
}
