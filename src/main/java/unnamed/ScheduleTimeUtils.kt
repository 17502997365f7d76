package unnamed

/**
 * The schedule converter's day arithmetic on time stamps, as extensions over [TimeUtils].
 */
object ScheduleTimeUtils {

    fun Long.getStartTimeStampOfTheDay(): Long = TimeUtils.getStartTimeStampOfTheDay(this)

    fun Long.getEndTimeStampOfTheDay2(): Long = TimeUtils.getEndTimeStampOfTheDay2(this)

    fun Long.getFullDayEventEndTimeStamp(endTimeStamp: Long): Long =
        TimeUtils.getFullDayEventEndTimeStamp(this, endTimeStamp)

    fun Long.isOnSameDay2(other: Long): Boolean = TimeUtils.isOnSameDay2(this, other)

    fun Long.calculateDaysBetween(endTimeStamp: Long): Int? = TimeUtils.calculateDaysBetween(this, endTimeStamp)
}
