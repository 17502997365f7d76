/*
 * Request record with defaults 0 and 15. The empty companion allows companion extensions.
 */
package unnamed

data class Record(
    val lastRequestTime: Long = 0L,
    val retryAfterInterval: Int = 15
) {
    companion object
}
