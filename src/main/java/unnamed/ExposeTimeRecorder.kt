package unnamed

/**
 * How often each schedule-card slot has been shown since its data last changed: today's schedule, the
 * week summary, the tasks close to their due day, the regular tasks and last month's tasks. The schedule
 * manager reads them to pick the card of position 1 and sets a counter back to 0 when its data changes.
 * Kept for the process.
 */
class ExposeTimeRecorder private constructor() {
    @Volatile var scheduleExposeTimes: Int = 0
    @Volatile var weekScheduleExposeTimes: Int = 0
    @Volatile var closeTaskExposeTime: Int = 0
    @Volatile var taskExposeTimes: Int = 0
    @Volatile var monthTaskExposeTimes: Int = 0

    companion object {
        private val singleInstance by lazy { ExposeTimeRecorder() }

        @JvmStatic
        fun getInstance(): ExposeTimeRecorder = singleInstance
    }
}
