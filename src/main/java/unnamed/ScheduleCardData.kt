package unnamed

/**
 * Every entry defaults to null, and only eventData can be reassigned after construction.
 */
data class ScheduleCardData (
    var eventData: ScheduleBean? = null,
    val taskData: ScheduleBean? = null,
    val importantData: ScheduleBean? = null,
    val birthdayData: ScheduleBean? = null,
    val festivalAndSolarTermData: ScheduleBean? = null
) {
    /** The entries under the names that the schedule card views read. */
    val scheduleBean: ScheduleBean?
        get() = eventData
    val taskBean: ScheduleBean?
        get() = taskData
    val importantDayBean: ScheduleBean?
        get() = importantData
    val birthdayBean: ScheduleBean?
        get() = birthdayData

    /** The task bean holds the month's task summary. */
    val taskSummary: ScheduleBean?
        get() = taskData

    fun getScheduleInfo(): ScheduleBean? = festivalAndSolarTermData
}
