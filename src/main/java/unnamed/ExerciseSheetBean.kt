/*
 * Holds optional exercise-length statistics and samples, and passes FlagConfig the value 4 and a
 * flag that is true only when both are null.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.model.sport.ExerciseLengthSampled
import com.hihonor.contentcard.myhealth.domain.model.sport.ExerciseLengthStatistics

data class ExerciseSheetBean(
    val exerciseLengthStatistics: ExerciseLengthStatistics? = null,
    val exerciseLengthSampled: ExerciseLengthSampled? = null,
) : FlagConfig(4, exerciseLengthStatistics == null && exerciseLengthSampled == null)
