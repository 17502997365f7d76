/*
 * Holds one countdown entry with an optional date, day count and name.
 */
package unnamed

data class Countdown(
    val date: Long?,
    val daysToCurrentDay: Int?,
    val name: String?,
)
