/*
 * Selects which cached operation entries for a location may be reported, keyed by relative id. For
 * each cached entry, it first checks whether the activity checker reports a red dot that is still
 * inside its exposure window. Such entries are skipped, and they are only tracked when active and
 * unexpired. Remaining entries inside their start/end window are kept once per non-empty relative
 * id, subject to the activity rule when that rule is enabled.
 */
package unnamed

import com.hihonor.servicecore.reddot.model.database.model.OperationInfo
import com.hihonor.servicecore.reddot.service.rule.IGetActivityRule
import com.hihonor.servicecore.utils.Logger

class GetKkOperationInfoUseCase(
    private val cacheLayer: CacheLayer,
    private val trackerService: AppEventTracker
) {
    /**
     * 获取可用的上报的运营位信息
     */
    suspend fun getUsableOperationInfo(
        location: String,
        packageName: String,
        activityRule: IGetActivityRule,
        lastOperationExpireTime: (location: String, relativeId: String) -> Long
    ): List<OperationInfo> {
        // The key is used only to look up the red dot exposure interval.
        val id = OperationUtils.getInfoMapKeyByLocation(location, packageName)
        val currentTime = System.currentTimeMillis()
        val redDotExposureInterval = RedDotCenter.getRedDotExposureInterval(id)
        val kkInfoList = cacheLayer.getOperationFromLocalByLocation(location)
        Logger.d("GetKKOperationInfUseCas", "getUseableOpreationInf kingkong database = $kkInfoList")

        val map = mutableMapOf<String, OperationInfo>()
        for (info in kkInfoList.orEmpty()) {
            val lastExpireTime = lastOperationExpireTime(info.location, info.relativeId)

            Logger.i(
                "GetKKOperationInfUseCas", "getUseableOpreationInf kingkong lastOperationExpireTime " +
                        "= $lastExpireTime; redDotExposureInterval =$redDotExposureInterval"
            )

            // Missing or non-numeric times become 0; an endTime of 0 means the activity has no end
            // bound.
            val startTime = info.activityInfo?.startTime?.toLongOrNull() ?: 0L
            val endTime = info.activityInfo?.endTime?.toLongOrNull() ?: 0L
            val expireTime = info.expireTime

            val activityType = info.activityInfo?.activityType
            val financialChecker = ActivityCheckers.getChecker(packageName, activityType)
            // The interval is scaled by 1000 to compare with millisecond times. Example:
            // lastExpireTime 1000, interval 60, now 50000 gives 49000 < 60000, so the entry is
            // suppressed; a lastExpireTime later than now also suppresses it.
            if (financialChecker.hasRedDot() && (
                        currentTime < lastExpireTime || currentTime - lastExpireTime < redDotExposureInterval * 1000
                        )
            ) {
                Logger.i(
                    "GetKKOperationInfUseCas",
                    "getUseableOpreationInf kingkong lastOperationExpireTime is small return"
                )

                // A suppressed entry still records a track event with value "1" when it is inside
                // its activity window and its expireTime is 0.
                if (currentTime >= startTime && (currentTime <= endTime || endTime == 0L) && expireTime == 0L) {

                    trackerService.trackOperation(
                        location,
                        info.id,
                        "1"
                    )
                }
                continue
            }

            Logger.d(
                "GetKKOperationInfUseCas",
                "getUseableOpreationInf kingkong startTime = $startTime; endTime =$endTime"
            )

            if (currentTime >= startTime && (endTime == 0L || currentTime <= endTime)) {
                // The first entry wins for a relative id, so later duplicates are dropped; entries
                // with an empty relative id are never kept.
                if (!map.containsKey(info.relativeId) && info.relativeId.isNotEmpty() &&
                    checkActivityRule(activityRule, info)) {
                    map[info.relativeId] = info
                    Logger.i(
                        "GetKKOperationInfUseCas",
                        "get KK operation info.id: %s,location: %s",
                        info.id,
                        info.location
                    )
                }
            } else {
                Logger.i(
                    "GetKKOperationInfUseCas",
                    "getUseableOpreationInf kingkong currentTime is large return"
                )
            }
        }
        // The map keeps insertion order, so the result lists entries in cache order.
        return map.map { it.value }.toList()
            .also {
                Logger.d("GetKKOperationInfUseCas", "getUseableOpreationInf kingkong getData = %s", it)
            }
    }


    /**
     * Returns true when the rule is disabled; otherwise it defers to shouldReport with the tracker
     * service.
     */
    private fun checkActivityRule(
        activityRule: IGetActivityRule,
        info: OperationInfo
    ): Boolean {
        var result = true
        if (activityRule.isEnabled()) {
            result = activityRule.shouldReport(info, trackerService)
        }
        return result
    }
}
