/*
 * Declares what a card state source exposes: read-only state values, status checks, one suspending
 * map fetch, a refresh trigger and key/value reporting, with no default bodies.
 */
package unnamed

interface CardStateSource {
    val duration: Long
    val entries: List<Pair2<Any?, Int?>>?
    val id: Long?
    val index: Int?
    val keys: Set<String>
    val limit: Int?
    val priority: Int?
    val size: Int
    val tagMap: Pair2<String, List<String>>
    val timestamp: Long
    suspend fun fetchMap(): Map<Int, Int>
    fun getRetryCount(): Int
    fun isExpired(): Boolean
    fun isLoading(): Boolean
    fun isVisible(): Boolean
    fun refresh()

    fun report(key: String, value: String, type: Int)
}
