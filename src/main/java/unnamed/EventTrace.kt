package unnamed

import com.hihonor.servicecore.utils.Logger

private const val CAT_LIFE: Int = 0
private const val CAT_CARD: Int = 1
private const val CAT_STATUS: Int = 2

/**
 * Each category has a ring of 20 slots, keyed 0..2 to match the CAT constants. Any other index
 * throws at `counters[category]`.
 */
val eventLists: LinkedHashMap<Int,Array<String?>> = linkedMapOf(
    0 to (arrayOfNulls(20)),
    1 to (arrayOfNulls(20)),
    2 to (arrayOfNulls(20))
)
private val counters: Array<Int> = arrayOf(0, 0, 0)

fun Logger.Companion.logEvent(category: Int, ev: String) {
    val nowMillis = System.currentTimeMillis()
    // Seconds into the day, shifted by 28800 s (8 h). The minutes, seconds and milliseconds are
    // not zero-padded.
    val secondsOfDay = ((((nowMillis / 1000) % 86400) + 28800) % 86400) // UTC+8 adjust
    val hh = secondsOfDay / 3600
    val mm = (secondsOfDay % 3600) / 60
    val ss = secondsOfDay % 60
    val ms = nowMillis % 1000
    val event = "$ev($hh:$mm:$ss.$ms)"

    // The buffer is dumped once the counter reaches 19, before the next write wraps to slot 0. The
    // first write goes to slot 1.
    if (counters[category] >= 19) {
        dumpCategory(category)
    }
    counters[category] = (counters[category] + 1) % 20
    eventLists[category]?.let { events ->
        events[counters[category]] = event
    }
}

private fun dumpCategory(category: Int) {
    eventLists[category]?.let { events ->
        val eventsList = events.asList()
        when (category) {
            CAT_LIFE-> (dumpLife(eventsList))
            CAT_CARD-> (dumpCard(eventsList))
            CAT_STATUS-> (dumpStatus(eventsList))
        }
    }
}

/**
 * Dumps in the order life, status, card. Counters and contents are not reset.
 */
fun Logger.Companion.dumpAll() {
    dumpCategory(CAT_LIFE)
    dumpCategory(CAT_STATUS)
    dumpCategory(CAT_CARD)
}

private fun dumpStatus(eventsList: List<String?>) {
    Logger.i("[EVENTS]",eventsList.joinToString(";","STATUS[","]"))
}

private fun dumpLife(eventsList: List<String?>) {
    Logger.i("[EVENTS]",eventsList.joinToString(";","LIFE[","]"))
}

private fun dumpCard(eventsList: List<String?>) {
    Logger.i("[EVENTS]",eventsList.joinToString(";","CARD[","]"))
}

/** The event trace with the logger passed first, as the providers call it. */
object EventTrace {
    fun logEvent(logger: Logger.Companion, category: Int, event: String) = logger.logEvent(category, event)

    fun dumpAll(logger: Logger.Companion) = logger.dumpAll()
}
