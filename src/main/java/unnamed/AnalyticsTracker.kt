package unnamed

/**
 * The quick-app records that the icon-service card's host hands out as its analytics
 * (ServiceCardHost.analytics): the recently used quick apps and the user's own (DIY) list, which
 * the content providers save, delete and read for the launcher. Written from its callers
 * (FastAppProvider, CommonIconServiceContentProviderHandle); ConfigDelegate implements it.
 */
interface AnalyticsTracker {

    /** Saves a quick app as recently used, with where it was opened from; whether it was saved. */
    suspend fun saveRecentFastApp(arg: String, clickSource: String): Boolean

    /** Replaces the user's own quick-app list with the one given. */
    fun saveDiyFastApp(arg: String)

    /** Removes a quick app from the recently used ones; whether it was removed. */
    suspend fun deleteRecentFastApp(arg: String): Boolean

    /** The recently used quick apps, as the text the launcher reads, or null. */
    suspend fun getLocalRecentFastApp(): String?
}
