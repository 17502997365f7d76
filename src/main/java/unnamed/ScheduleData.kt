package unnamed

/**
 * Times are Long values. The setters change state in place and return nothing.
 */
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
