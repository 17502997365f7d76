/*
 * Prunes cached operations that are absent from the cloud list, matching on both id and location;
 * each pruned entry is tracked with code "2" before it is deleted by associate id. The trim by
 * limit runs every time, even when the query returns null.
 */
package unnamed

import com.hihonor.servicecore.reddot.bean.ActivityInfo

class RemoveRedundantUseCase(
    private val cacheLayer: CacheLayer,
    private val trackerService: AppEventTracker?
) {
    suspend operator fun invoke(cloudOperations: List<ActivityInfo>, limit: Int) {
        cacheLayer.queryAllNoRelative()?.forEach {
            if (cloudOperations.firstOrNull { m ->
                    m.id == it.id && m.location == it.location
                } == null) {
                trackerService?.trackOperation(
                    it.location,
                    it.id,
                    "2"
                )
                cacheLayer.deleteOperationByAssociateId(
                    it.location,
                    it.id, "-1"
                )
            }
        }
        cacheLayer.deleteOperationByLimit(limit)
    }
}
