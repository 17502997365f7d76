/*
 * Holds two BracketedName markers and converts milliseconds to nanoseconds, giving 0 for
 * non-positive input and Long.MAX_VALUE where the multiplication would overflow.
 */
package unnamed

internal object ChannelSentinels {
    val removedTaskMarker: BracketedName = BracketedName("REMOVED_TASK")
    val closedEmptyMarker: BracketedName = BracketedName("CLOSED_EMPTY")
    fun millisToNanos(timeMillis: Long): Long = if (timeMillis <= 0) 0
    else if (timeMillis >= Long.MAX_VALUE / 1_000_000L) Long.MAX_VALUE
    else timeMillis * 1_000_000L
}
