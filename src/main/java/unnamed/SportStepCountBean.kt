package unnamed

/**
 * The step count card's data: today's steps and calories and the exercise time ("strength"), each
 * with its goal, and the time of the last step record (ms). A value not yet known is 0.
 */
data class SportStepCountBean(
    var stepCount: Float = 0f,
    var stepGoal: Float = 0f,
    var calorieKcal: Int = 0,
    var calorieGoal: Float = 0f,
    var strengthValue: Float = 0f,
    var strengthGoal: Float = 0f,
    var recordTime: Long = 0L
)
