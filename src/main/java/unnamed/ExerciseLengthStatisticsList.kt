/*
 * Holds an optional list of exercise length statistics, passing 102 to FlagConfig.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.model.sport.ExerciseLengthStatistics

data class ExerciseLengthStatisticsList(
    val exerciseLengthStatisticsList: List<ExerciseLengthStatistics?>? = null
) : FlagConfig(102)
