/*
 * Holds a festival's optional date and name and its day distance from today, which defaults to -1.
 */
package unnamed

data class Festival(
    val date: Long?,
    val daysToCurrentDay: Int? = -1,
    val name: String?
)
