/*
 * Holds the optional schedule beans shown on one schedule card and declares what a schedule entry
 * provides. ScheduleCardData stores up to five beans and exposes them under the names the views
 * read. ScheduleData declares getters and setters for times, title, summary, count, status and
 * display settings.
 */
package unnamed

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

    /**
     * Returns the festival and solar term bean.
     */
    fun getScheduleInfo(): ScheduleBean? = festivalAndSolarTermData
}

interface ScheduleData {

    fun setTimestamp(timestamp: Long)

    fun appName(): String

    fun getTitle(): String

    fun setScale(scale: Float)

    fun setLabel(label: String)

    fun getCount(): Int

    fun getStartTime(): Long

    fun getSummary(): String

    fun getStatus(): Int

    fun setCategory(category: String)

    fun getRatio(): Float

    fun setLevel(level: Int)

    fun getEndTime(): Long

    fun packageName(): String

}
