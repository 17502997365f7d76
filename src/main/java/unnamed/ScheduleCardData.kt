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
)
