/*
 * Pairs an exercise type name with a duration value.
 */
package unnamed

data class ExerciseTypeAndTime(
    val exerciseType: String,
    val duration: Int
)
