/*
 * Holds exposure threshold and timing values; localExposeTime defaults to zero when omitted.
 */
package unnamed

data class ExposeConfig(
    val threshold: Long,
    val exposeTime: Long,
    val localExposeTime: Long = 0
) {
    override fun toString(): String {
        return "exposeTime=$exposeTime, localExposeTime=$localExposeTime, threshold=$threshold"
    }
}
