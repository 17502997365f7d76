/*
 * Writes one ActivityInfo into the local operation cache as an OperationEntity keyed by location,
 * id and relative id "-1". It first looks up an existing entity under that key, then either
 * updates it, keeping its exposure count, click status and exposure time, or inserts a new one
 * with those counters zeroed. Every write stores the activity as Moshi JSON and uses the caller's
 * index as sortIndex.
 */
package unnamed

import com.hihonor.servicecore.reddot.bean.ActivityInfo
import com.hihonor.servicecore.reddot.model.database.model.OperationEntity
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils

/**
 * 更新数据库逻辑
 *
 */
class UpdateDBUseCase(
    private val cacheLayer: CacheLayer
) {
    /**
     * Suspends on the cache calls; a null location or id returns before any lookup or write.
     */
    suspend operator fun invoke(activityInfo: ActivityInfo, floatingOperationEscape: Long, index: Int) {
        val location = activityInfo.location ?: return
        val id = activityInfo.id ?: return
        val operationInfo = cacheLayer.getOperationFromLocalByAssociateId(location, id, "-1")
        // A floating_window_opera activity with floatingOperationEscape 0 and an existing entry is
        // rewritten with expireTime 0; with no existing entry it reaches the insert branch below.
        if (activityInfo.activityType == "floating_window_opera" && floatingOperationEscape == 0L && operationInfo != null) {
            Logger.d(TAG, "queryOperationListInf floating_operation close;id = ${activityInfo.id}")
            // A failed serialization is logged and stored as an empty string rather than stopping
            // the write.
            val content = try {
                MoshiUtils.getAdapter(ActivityInfo::class.java).toJson(activityInfo) ?: ""
            } catch (e: Exception) {
                LogUtils.e("toJson,error Exception!$e")
                ""
            }
            cacheLayer.updateOperation(
                OperationEntity(
                    id = id,
                    location = location,
                    relativeId = "-1",
                    activityInfo = content,
                    exposureCount = operationInfo.exposureCount,
                    clickStatus = operationInfo.clickStatus,
                    expireTime = 0L,
                    exposureTime = operationInfo.exposureTime,
                    sortIndex = index
                )
            )
        } else {
            // Any other existing entry keeps its stored expireTime.
            if (operationInfo != null) {
                val content = try {
                    MoshiUtils.getAdapter(ActivityInfo::class.java).toJson(activityInfo) ?: ""
                } catch (e: Exception) {
                    LogUtils.e("toJson,error Exception!$e")
                    ""
                }
                cacheLayer.updateOperation(
                    OperationEntity(
                        id = id,
                        location = location,
                        relativeId = "-1",
                        activityInfo = content,
                        exposureCount = operationInfo.exposureCount,
                        clickStatus = operationInfo.clickStatus,
                        expireTime = operationInfo.expireTime,
                        exposureTime = operationInfo.exposureTime,
                        sortIndex = index
                    )
                )

            } else {
                // New entries start with zero exposure count, click status, expire time and
                // exposure time.
                val content = try {
                    MoshiUtils.getAdapter(ActivityInfo::class.java).toJson(activityInfo) ?: ""
                } catch (e: Exception) {
                    LogUtils.e("toJson,error Exception!$e")
                    ""
                }
                cacheLayer.insertOperationEntity(
                    OperationEntity(
                        id = id,
                        location = location,
                        relativeId = "-1",
                        activityInfo = content,
                        exposureCount = 0,
                        clickStatus = 0,
                        expireTime = 0L,
                        exposureTime = 0L,
                        sortIndex = index
                    )
                )
            }
        }
    }

    private companion object {
        const val TAG = "UpdateDBUseCase"
    }
}
