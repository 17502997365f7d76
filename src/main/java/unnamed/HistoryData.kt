/*
 * An immutable record of a history entry's id, content and timestamp, with data-class equality.
 */
package unnamed

data class HistoryData(
    val id: String,
    val content: String,
    val timestamp: Long
)
