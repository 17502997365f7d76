/*
 * Entry around card state data. It starts enabled, with error code "0", an empty message and a
 * card list created on first access.
 */
package unnamed

class TimeRecordEntry(
    val timeRecord: CardStateData,
    private val label: String? = null
) : RecordEntry {
    override var enabled = true

    val items: MutableList<ServiceCard> by lazy { ArrayList() }

    override var errorCode: String? = "0"

    private var attemptCount = 0

    var message = ""

    fun setAttemptCount(count: Int) {
        attemptCount = count
    }
}
