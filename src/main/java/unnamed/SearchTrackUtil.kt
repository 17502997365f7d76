/*
 * Builds string maps of search-page tracking fields and sends them through ServiceContainer's
 * eventTracker, one map for an operation resource event and one for a scroll event. Neither method
 * sends anything when eventTracker is null. A click event (eventType 1) also records a click on
 * the app's operation resource.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

object SearchTrackUtil {
    const val TAG = "SearchTrackUtil"

    /**
     * Search 搜索结果页运营资源的操作事件上报
     */
    fun trackAppOperationEvent(
        tpId: String,
        folderId: Int?,
        folderName: String?,
        app: AppResource2,
        folderPosition: Int?,
        appPosition: Int,
        eventType: Int,
        appCount: Int,
        moduleId: String,
    ) {
        val map = LinkedHashMap<String, String>()
        map["tp_id"] = tpId
        (app.getRecord())?.let { businessSummary ->
            map["request_id"] = businessSummary.getRequestId()
            map["space_code"] = businessSummary.getSpaceCode()
            businessSummary.getExtras()?.getString("fromSpaceCode")?.let {
                map["from_space_code"] = it
            }
            map["ad_id"] = businessSummary.getAdId()
            map["ad_unit_id"] = businessSummary.getAdUnitId()
            map["ad_request_id"] = businessSummary.getAdRequestId()
            map["app_type"] = businessSummary.getAppType().toString()
            // ad_type is 0 only for app type 3, and app_size is 1 only when the banner size equals
            // XS.
            map["ad_type"] = if (businessSummary.getAppType() == 3) "0" else "1"
            map["app_size"] = if (businessSummary.getBannerSize() != "XS") "0" else "1"
        } ?: run {
            // Without a record, the request, space and ad keys are absent and app_type is 0.
            map["app_type"] = "0"
        }


        map["app_count"] = appCount.toString()
        // A null folderId or folderPosition is written as the text null by Kotlin's toString,
        // while a null folderName leaves its key out.
        map["folder_id"] = folderId.toString()
        folderName?.let {
            map["folder_name"] = it
        }
        map["folder_position"] = folderPosition.toString()
        map["app_name"] = app.appName()
        map["app_pkg"] = app.packageName()
        map["app_position"] = appPosition.toString()
        map["event_type"] = eventType.toString()
        // icon_status falls back to 0 when the app has no extra or no status.
        map["icon_status"] = (app.getExtra()?.getStatus() ?: 0).toString()
        map["source_type"] = app.getPriority().toString()
        map["tag"] = app.appType().toString()
        map["module_id"] = moduleId
        Logger.d("$TAG trackerAppOperationEvent map=$map")
        ServiceContainer.getInstance().eventTracker?.trackEvent(
            0,
            "887801010010",
            map
        )
        //把运营资源的点击操作上报
        if (eventType == 1)
        {
            // Only clicks reach the operation resource; if the record or the resource is missing,
            // an error is logged instead.
            app.getRecord()?.getOperationResource()?.let { operationResource ->
                operationResource.recordClickEvent(null)
            } ?:Logger.e("trackerAppOperationEvent click failed operationResource null")
        }
    }

    /**
     *  搜索页滑动事件上报
     */
    fun trackSearchScrollEvent(
        tpId: String,
        slideType: Int,
        slideAppPosition: Int,
        folderId: Int?,
        moduleId: String,
        folderPosition: Int?
    ) {
        val map = LinkedHashMap<String, String>()
        map["tp_id"] = tpId
        map["slide_type"] = slideType.toString()
        map["slide_app_position"] = slideAppPosition.toString()
        // As above, a null folderId or folderPosition is reported as the text null.
        map["folder_id"] = folderId.toString()
        map["module_id"] = moduleId
        map["folder_position"] = folderPosition.toString()
        Logger.d("$TAG trackerSearchScrollEvent map=$map")
        ServiceContainer.getInstance().eventTracker?.trackEvent(
            0,
            "887801010016",
            map
        )
    }
}
