/*
 * Records one exposure of a cached operation and decides whether it expires. The invoke operator
 * loads the entry by location, operation id and relative id, and skips entries whose expireTime is
 * nonzero. It then increments the exposure count and writes a rebuilt OperationEntity back through
 * cacheLayer. On expiry it also calls the caller's callback and, for red_dot_opera activities,
 * reports through ReportOperationManager.
 */
package unnamed

import com.hihonor.servicecore.reddot.bean.ReportOperationInfo
import com.hihonor.servicecore.reddot.model.database.model.OperationEntity
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils

internal class ExposureOperationUseCase(
    private val cacheLayer: CacheLayer,
    private val reportUseCase: ReportOperationManager
) {
    suspend operator fun invoke(
        location: String,
        operationId: String,
        relativeId: String,
        setRedDotExpireMapValue: (expireTime: Long) -> Unit
    ) {
        // A missing entry ends the call with no update.
        val exposureOperationInf =
            cacheLayer.getOperationFromLocalByAssociateId(location, operationId, relativeId)?:return
        val expireTime = exposureOperationInf.expireTime
        // A nonzero expireTime marks an entry that has already expired, so its count stops
        // growing.
        if (expireTime != 0L) {
            Logger.i(TAG, "exposureOperationInf isExpireTime=$expireTime ")
            return
        }

        val currentTimeMillis = System.currentTimeMillis()
        val exposureCount = exposureOperationInf.exposureCount + 1
        // A missing maxExpoCnt gives 0, which disables expiry in the check below.
        val maxExposureCount: Int = exposureOperationInf.activityInfo?.activityContent?.maxExpoCnt?.let { NumberUtils.toIntSafely(it) }?:0
        // Expires only for locations containing hiboard_ with a nonzero limit. For example, a
        // limit of 3 and a stored count of 2 give 3 >= 3, so expireTime becomes the current time.
        val newExpireTime = if (location.contains(LOCATION) && exposureCount >= maxExposureCount && (maxExposureCount != 0)) {
            Logger.d(TAG, "exposureOperationInf hiboard expireTime true")
            setRedDotExpireMapValue(currentTimeMillis)
            val activityType = exposureOperationInf.activityInfo?.activityType
            if (activityType != null && activityType == "red_dot_opera") {
                reportUseCase
                    .reportNewOperation(
                        ReportOperationInfo(
                            exposureOperationInf.id,
                            activityType,
                            location,
                            currentTimeMillis.toString(),
                            exposureOperationInf.relativeId
                        )
                    )
            }
            currentTimeMillis
        } else {
            Logger.d(TAG, "exposureOperationInf no hiboard expireTime =${exposureOperationInf.expireTime}")
            // Keeps the stored expireTime, which is 0 here because nonzero values returned
            // earlier.
            exposureOperationInf.expireTime
        }

        // exposureTime is always set to this call's time, whether or not the entry expired.
        cacheLayer.updateOperation(
            OperationEntity(
                id = exposureOperationInf.id,
                location = exposureOperationInf.location,
                relativeId = exposureOperationInf.relativeId,
                activityInfo = MoshiUtils.toJson(exposureOperationInf.activityInfo),
                exposureCount = exposureCount,
                clickStatus = exposureOperationInf.clickStatus,
                expireTime = newExpireTime,
                exposureTime = currentTimeMillis,
                sortIndex = exposureOperationInf.sortIndex,

                )
        )
    }

    companion object {
        private const val TAG = "ExposureOperationUseCas"
        private const val LOCATION = "hiboard_"
    }
}
