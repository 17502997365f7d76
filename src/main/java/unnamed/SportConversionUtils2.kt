/*
 * Converts a list of health sheet beans into one Sport upload model. convertSportLists dispatches
 * each bean by its code to a private extension. That extension casts the bean to the expected type
 * and assigns one field of the shared Sport. A mismatched type yields an empty list or an all-null
 * recent-sport entry instead of failing. Calorie totals are scaled down by 1000 and rounded to one
 * decimal through divideRounded.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.model.sport.ActionHoursStatisticsList
import com.hihonor.contentcard.myhealth.domain.model.sport.CalorieDayStatisticsList
import com.hihonor.contentcard.myhealth.domain.model.sport.RecentSportData
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryActionHours
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryCalorie
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryExerciseLength
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryJumpRope
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryRecentSport
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryRiding
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryRunningIndoor
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryRunningOutDoor
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryStep
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryWalking
import com.hihonor.intelligent.feature.memory.domain.model.upload.Sport
import com.hihonor.servicecore.utils.Logger
import java.math.BigDecimal
import java.math.RoundingMode

object SportConversionUtils2 {


    /**
     * 转换各项开始
     */
    private fun SheetBeanBase.addActionHours(sport: Sport) {
        // A failed cast or null list gives an empty list, so actionHours is still replaced with an
        // empty ArrayList rather than left unchanged.
        val list = (this as? ActionHoursStatisticsList)?.actionHoursStatisticsList ?: emptyList()
        sport.actionHours = ArrayList<MemoryActionHours>().apply {
            list.forEach {
                val value = it.sumValue
                val timeStamp = it.timestamp
                val goal = globalContext.getString(R.string.memory_upload_hour)
                // Each entry passes the literal 12 first, plus a localized hour label read from
                // globalContext on every iteration.
                add(MemoryActionHours(12, value, timeStamp, goal))
            }
        }
    }

    private fun SheetBeanBase.addCalories(sport: Sport) {
        val list = (this as? CalorieDayStatisticsList)?.calorieDayStatisticsList ?: emptyList()
        sport.calorie = ArrayList<MemoryCalorie>().apply {
            list.forEach {
                val goal = it.calorieTarget
                // Half-up to one decimal, for example 12345 gives 12.3 and 12350 gives 12.4.
                val value = divideRounded(it.calorieTotalKal,
                    1000,
                    1)
                val date = it.timestamp
                val unit = globalContext.getString(R.string.memory_upload_calorie)
                add(MemoryCalorie(goal, value, date, unit))
            }
        }
    }

    private fun SheetBeanBase.addExerciseLength(sport: Sport) {
        // filterNotNull drops null entries so the loop reads fields without null checks.
        val list = (this as? ExerciseLengthStatisticsList)?.exerciseLengthStatisticsList?.filterNotNull() ?: emptyList()
        sport.exerciseLength = ArrayList<MemoryExerciseLength>().apply {
            list.forEach {
                val cycling = it.rideDuration
                val running = it.runDuration
                val walking = it.walkDuration
                // Unknown, swim and workout durations collapse into one value, for example 10, 20
                // and 5 give 35.
                val other = it.unknownDuration + it.swimDuration + it.workoutDuration
                val date = it.timestamp
                add(MemoryExerciseLength(cycling, running, walking, other, date))
            }
        }
    }

    private fun SheetBeanBase.addRecentSport(sport: Sport) {
        // If the bean is not RecentSportData, data is null and every argument below is null, yet
        // recentSport is still replaced with five sub-objects.
        val data = this as? RecentSportData
        val riding = MemoryRiding(data?.riding?.distance, data?.riding?.sportTime, data?.riding?.timestamp)
        val runningIndoor =
            MemoryRunningIndoor(data?.runningIndoor?.distance, data?.runningIndoor?.sportTime, data?.runningIndoor?.stepCadence,
                data?.runningIndoor?.timestamp)
        val runningOutDoor =
            MemoryRunningOutDoor(data?.runningOutDoor?.distance, data?.runningOutDoor?.sportTime, data?.runningOutDoor?.stepCadence,
                data?.runningOutDoor?.timestamp)
        val walking =
            MemoryWalking(data?.walking?.distance, data?.walking?.sportTime, data?.walking?.stepCadence, data?.walking?.timestamp)
        val jumpRope =
            MemoryJumpRope(data?.jumpRope?.number, data?.jumpRope?.calorie, data?.jumpRope?.sportTime, data?.jumpRope?.timestamp)

        sport.recentSport = MemoryRecentSport(riding,
            runningIndoor,
            runningOutDoor,
            walking,
            jumpRope)
    }

    private fun SheetBeanBase.addSteps(sport: Sport) {
        // A mismatched type sets step to an empty list, as with the other list fields.
        val list = (this as? StepList)?.stepStatisticsList ?: emptyList()
        sport.step = ArrayList<MemoryStep>().apply {
            list.forEach {
                val goal = it.stepTarget
                val value = it.step
                val date = it.timestamp

                add(MemoryStep(goal, value, date))
            }
        }
    }


    /**
     * 转换各项结束
     */
    /**
     * 相除并按 scale 保留小数位(四舍五入)
     */
    private fun divideRounded(numerator: Int, denominator: Int, scale: Int): Float {
        return try {
            val bigA = BigDecimal(numerator)
            val bigB = BigDecimal(denominator)
            // A fixed scale and rounding mode prevent the exception BigDecimal throws on
            // non-terminating quotients such as 1/3, but a zero denominator still throws.
            val divide = bigA.divide(bigB, scale, RoundingMode.HALF_UP)
            divide.toFloat()
        } catch (e: ArithmeticException) {
            Logger.e("SportConversionUtils getCircle e: ${e.message}")
            BigDecimal(0).toFloat()
        }
    }

    /**
     * A later bean with the same code overwrites the field written by an earlier one, because each
     * add function assigns a new value instead of appending.
     */
    fun convertSportLists(sportLists: List<SheetBeanBase>): Sport {
        val sport = Sport()
        sportLists.forEach {
            // Codes outside 100 to 104 match no branch and are ignored, leaving the corresponding
            // Sport field untouched.
            when (it.code) {
                100 -> {
                    it.addCalories(sport)
                }
                101 -> {
                    it.addSteps(sport)
                }
                102 -> {
                    it.addExerciseLength(sport)
                }
                103 -> {
                    it.addActionHours(sport)
                }
                104 -> {
                    it.addRecentSport(sport)
                }
            }
        }
        return sport
    }
}
