package unnamed

import com.hihonor.servicecore.reddot.bean.ReportOperationInfo
import com.hihonor.servicecore.reddot.model.database.model.OperationEntity
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils

/**
 * Counts a click on a cached red-dot operation, as ExposureOperationUseCase counts an exposure: the
 * clicked operation is marked clicked and expires now (the expire time goes to the callback), and a
 * red_dot_opera activity is reported as consumed. An operation not found, or already expired, is
 * left alone.
 */
internal class ClickOperationTask(
    private val cacheLayer: CacheLayer,
    private val reportUseCase: ReportOperationManager
) {
    suspend fun click(
        location: String,
        operationId: String,
        relativeId: String,
        setRedDotExpireMapValue: (expireTime: Long) -> Unit
    ) {
        val operation = cacheLayer.getOperationFromLocalByAssociateId(location, operationId, relativeId) ?: return
        if (operation.expireTime != 0L) {
            Logger.i(TAG, "clickOperation already expired: ${operation.expireTime}")
            return
        }
        val now = System.currentTimeMillis()
        setRedDotExpireMapValue(now)
        val activityType = operation.activityInfo?.activityType
        if (activityType == "red_dot_opera") {
            reportUseCase.reportNewOperation(
                ReportOperationInfo(operation.id, activityType, location, now.toString(), operation.relativeId)
            )
        }
        cacheLayer.updateOperation(
            OperationEntity(
                id = operation.id,
                location = operation.location,
                relativeId = operation.relativeId,
                activityInfo = MoshiUtils.toJson(operation.activityInfo),
                exposureCount = operation.exposureCount,
                clickStatus = 1,
                expireTime = now,
                exposureTime = operation.exposureTime,
                sortIndex = operation.sortIndex,
            )
        )
    }

    companion object {
        private const val TAG = "ClickOperationTask"
    }
}
