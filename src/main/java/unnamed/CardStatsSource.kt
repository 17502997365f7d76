/*
 * Suspending source of usage and count statistics, each keyed by string.
 */
package unnamed

interface CardStatsSource {
    suspend fun getUsageStats(): Map<String, Long>

    suspend fun getCountStats(): Map<String, Long>
}
