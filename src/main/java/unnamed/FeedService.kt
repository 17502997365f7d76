/*
 * A singleton gateway that forwards feed-clearing requests to a FeedActivityCleaner supplied from
 * outside. Both methods report success as a Boolean. A missing cleaner, or any Throwable the
 * cleaner throws, is logged and turned into false.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

object FeedService {

    /**
     * This must be assigned before use. While it is null, both clear methods log and return false
     * without calling anything.
     */
    var feedDataService: FeedActivityCleaner? = null

    fun clearFeedData(): Boolean {
        if (feedDataService == null) {
            Logger.e(TAG, "FeedService feedDataService is null!")
            return false
        }
        // Catching Throwable rather than Exception means errors from the cleaner also become a
        // false result.
        return try {
            feedDataService?.clear()
            true
        } catch (e: Throwable) {
            Logger.e(TAG, "FeedService clear error=$e")
            false
        }
    }

    fun clearAllFeedActivities(): Boolean {
        if (feedDataService == null) {
            Logger.e(TAG, "FeedService feedDataService is null!")
            return false
        }
        return try {
            feedDataService?.clearAllFeedActivity()
            true
        } catch (e: Throwable) {
            Logger.e(TAG, "FeedService clearAllFeedActivity error=$e")
            false
        }
    }


    private const val TAG = "FeedService"
}
