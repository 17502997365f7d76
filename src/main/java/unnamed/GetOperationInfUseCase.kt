/*
 * Decides which cached operation entries for a location may be shown now. getUsableOperationInfo
 * reads the location's entries from the cache layer and, except for the info-stream location,
 * keeps at most the first one that isUsableOperation accepts. isUsableOperation weighs the red-dot
 * exposure interval, a deeplink check for one package, the activity rule via checkActivityRule and
 * the activity's time window. Some of its rejections are reported through the tracker service.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.reddot.model.database.model.OperationInfo
import com.hihonor.servicecore.reddot.service.rule.IGetActivityRule
import com.hihonor.servicecore.utils.Logger

class GetOperationInfUseCase (
    private val applicationContext: Context,
    private val cacheLayer: CacheLayer,
    private val trackerService: AppEventTracker
) {

    /**
     * 根据时间获取有效的运营信息
     */
    suspend fun getUsableOperationInfo(
        location: String,
        packageName: String,
        activityRule : IGetActivityRule,
        getLastOperationExpireTime: (location: String, useForDialog: String) -> Long):
    List<OperationInfo> {
        val currentTime = System.currentTimeMillis()
        // The caller's function is asked with "-1" as its second argument, and it is called once,
        // so every entry is judged against the same expiry time and the same currentTime.
        val lastOperationExpireTime = getLastOperationExpireTime(location, "-1")
        val operations = ArrayList<OperationInfo>()
        val dataFromDatabase = cacheLayer.getOperationFromLocalByLocation(location)
        Logger.d(TAG, "getUseableOpreationInf $location database = $dataFromDatabase")
        // For the info-stream location the whole cached list is returned unfiltered; a null cache
        // result falls through and ends as an empty list.
        if (location == "hiboard_info_stream" && dataFromDatabase != null) {
            return dataFromDatabase
        }
        // firstOrNull stops at the first accepted entry, so the result holds zero or one element.
        val useableOperation = dataFromDatabase?.firstOrNull {
            isUsableOperation(
                it,
                packageName,
                location,
                activityRule,
                currentTime,
                lastOperationExpireTime
            )
        }

        if (null != useableOperation) {
            operations.add(useableOperation)
        }

        return operations
    }

    fun isUsableOperation(
        operationInfo: OperationInfo,
        appPackageName: String,
        location: String,
        activityRule : IGetActivityRule,
        currentTime: Long,
        lastOperationExpireTime: Long
    ): Boolean {
        // The interval is multiplied by 1000 below to compare it with millisecond times, so it is
        // in seconds. For example, 3600 means more than 3,600,000 ms must have passed since the
        // last expiry.
        val infoId = OperationUtils.getInfoMapKeyByLocation(location, appPackageName)
        val reddotExposureInterval = RedDotCenter.getRedDotExposureInterval(infoId)

        val activityInfo = operationInfo.activityInfo
        // A missing or non-numeric max exposure count becomes 0. Missing start and end times
        // become 0, and an end time of 0 is treated below as having no end.
        val maxExpCount = activityInfo?.activityContent?.maxExpoCnt?.toIntOrNull() ?: 0
        val startTime = activityInfo?.startTimeMillis ?: 0L
        val endTime = activityInfo?.endTimeMillis ?: 0L
        val expireTime = operationInfo.expireTime
        val exposureTime = operationInfo.exposureTime
        Logger.d(
            TAG,
            "getUseableOpreationInf id = " +
                    operationInfo.id +
                    " ; clickStatus = " + operationInfo.clickStatus +
                    " ; exposureCount = " + operationInfo.exposureCount +
                    " ; maxExpCount = " + maxExpCount +
                    " ; startTime =" + startTime +
                    "; endTime =" + endTime +
                    " ; expireTime =" + expireTime +
                    " ; exposureTime=" + exposureTime +
                    " ; lastOperationExpireTime=" + lastOperationExpireTime
        )

        // An entry is refused when its checker shows a red dot and the last expiry is still inside
        // the interval. Example: interval 60, last expiry 10,000, now 50,000 gives 40,000 <
        // 60,000, so the result is false.
        if (ActivityCheckers.getChecker(
                appPackageName,
                operationInfo.activityInfo?.activityType
            ).hasRedDot()
            && currentTime - lastOperationExpireTime < reddotExposureInterval * 1000
        ) {
            Logger.i(
                TAG, "getUseableOpreationInf lasttime is small ;location = $location" +
                    "; lastOperationExpireTime= $lastOperationExpireTime" +
                    "; redDotExposureInterval= $reddotExposureInterval"
            )

            // Within that refusal, a type "1" report is sent only when now lies in the activity
            // window (end inclusive, or no end) and the entry has no expire time set.
            if ((currentTime >= startTime)
                && (currentTime <= endTime || endTime == 0L)
                && expireTime == 0L
            ) {
                trackerService.trackOperation(location, operationInfo.id, REPORT_TYPE)
            }
            return false
        }

        // The deeplink is checked only for this package and only for entries outside the
        // info-stream location. A deeplink that cannot be handled is reported with type "3" under
        // the entry's own location.
        if (appPackageName == "com.hihonor.hiboard" &&
            activityInfo?.location != "hiboard_info_stream"
        ) {
            val deeplink = activityInfo?.activityContent?.deeplink
            if (!DeepLinkChecker.canHandleDeepLink(applicationContext, deeplink)) {
                Logger.i(TAG, "getUseableOpreationInf deeplink is error ; id = " +  activityInfo?.id)
                trackerService.trackOperation(
                    operationInfo.location, operationInfo.id, REPORT_ERROR
                )
                return false
            }
        }

        // Acceptance needs all four conditions: the rule passes; now is in [startTime, endTime),
        // or after startTime with no end; strictly more than the interval has passed since the
        // last expiry; and now is past expireTime. A gap exactly equal to the interval passes the
        // red-dot check above but fails here.
        if (checkActivityRule(activityRule, operationInfo) &&
            (
                        (startTime <= currentTime && currentTime < endTime) ||
                        (currentTime >= startTime && endTime == 0L)
                    ) &&
                currentTime - lastOperationExpireTime > reddotExposureInterval * 1000 &&
                currentTime > expireTime
        ) {

            Logger.i(
                TAG,
                "get operation,id: %s,location: %s",
                operationInfo.id,
                operationInfo.location
            )
            return true
        }

        return false
    }

    /**
     * A disabled rule accepts every entry. Otherwise the rule's shouldReport decides, and it is
     * given the tracker service.
     */
    fun checkActivityRule(activityRule : IGetActivityRule, info: OperationInfo): Boolean {
        if (!activityRule.isEnabled()) {
            return true
        }
        return activityRule.shouldReport(info, trackerService)
    }

    companion object {
        const val TAG = "GetOperationInfUseCase"
        /**
         * These are the report type codes passed to trackOperation: "1" for a refusal inside the
         * interval and "3" for a deeplink that cannot be handled.
         */
        const val REPORT_TYPE = "1"
        const val REPORT_ERROR = "3"
    }
}
