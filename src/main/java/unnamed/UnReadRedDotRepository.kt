package unnamed

/**
 * The launcher's unread numbers and red dots of the apps, keyed by BadgeRecord.getKey()
 * (RedDotOrUnReadNumberModule hands them to the folder strategies).
 */
interface UnReadRedDotRepository {
    /** Asks the launcher when the board slides in; other loads read what the last one kept. */
    suspend fun getUnReadNumberOrRedDot(isSlideIn: Boolean): Map<String, BadgeRecord>
}
