/*
 * Builds tracking parameter maps and sends analytics events for featured services and operation
 * resources. It also merges placed services into a stable service list and throttles requests with
 * a timestamp kept in memory. Each tracker method calls its matching build method and passes the
 * map to AnalyticsDelegate.trackEvent with a fixed event id; LinkedHashMap keeps the parameters in
 * the order they are put. mergeData uses containsService to drop duplicates, ServiceSortComparator
 * for order and calcInsertIndex for slots. The object is a singleton, so every caller shares
 * lastRequestTime and the cached placed list, and withinOneMinute and resetRequestTime work on the
 * same timestamp.
 */
package unnamed

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.feature.fastserviceapp.bean.SpaceInfo
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService
import com.hihonor.intelligent.feature.fastserviceapp.data.model.ServiceCategory
import com.hihonor.intelligent.feature.fastserviceapp.data.model.ShelfCategory
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.toJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FeaturedCategoryUtil {

    private const val TAG = "FeaturedCategoryUtil"
    private const val HOS_REQUEST_TIME_INTERVAL = "HOS_REQUEST_TIME_INTERVAL"
    /**
     * Milliseconds from System.nanoTime when the current throttle window began; 0 means no window
     * yet, so the next withinOneMinute call opens one.
     */
    private var lastRequestTime = 0L

    //投放缓存数据
    private var adServices: List<FeaturedServiceExt> = mutableListOf()

    //构建下架或召回参数
    fun buildDownOrRecallParams(position: Int?, op: OperationResource?): LinkedHashMap<String, String> {
        val trackerParams = LinkedHashMap<String, String>()

        // When op is null the map stays empty; a null position is written as the text "null" by
        // the string template.
        op?.let {
            trackerParams["space_code"] = op.getBaseInfo().boothId
            trackerParams["code"] = "$position"
            trackerParams["service_id"] = op.getIconInfo().serviceId
            trackerParams["service_name"] = op.getIconInfo().serviceName
        }

        return trackerParams
    }

    //构建下架或召回弹窗
    fun buildDownOrRecallDialogParams(
        position: Int?,
        op: OperationResource,
        offerId: String?,
        tbp: String
    ): LinkedHashMap<String, String> {
        val trackerParams = LinkedHashMap<String, String>()
        // recall_types comes from getRecallType, which yields a single space when the resource has
        // no recall entry to report.
        trackerParams["recall_types"] = getRecallType(op)
        trackerParams["space_code"] = op.getBaseInfo().boothId
        trackerParams["code"] = "$position"
        trackerParams["service_id"] = op.getIconInfo().serviceId
        trackerParams["service_name"] = op.getIconInfo().serviceName
        trackerParams["sdk_source_type"] = op.getBaseInfo().resourceSource
        trackerParams["sdk_resource_type"] = op.getBaseInfo().resourceType
        trackerParams["action_data"] = offerId ?: ""
        trackerParams["service_name"] = op.getIconInfo().serviceName
        trackerParams["tp_id"] = tbp
        return trackerParams
    }

    //构建精品分类参数
    fun buildShelfCategoryParams(category: ShelfCategory, errorCode: String): LinkedHashMap<String, String> {
        val trackerParams = LinkedHashMap<String, String>()
        trackerParams["tp_id"] = "SBB"
        trackerParams["tp_name"] = "hiboard_featured_icon_service_page"
        trackerParams["category_name"] = category.shelfCategoryName ?: ""
        trackerParams["category_id"] = category.shelfCategoryCode
        trackerParams["service_type"] = "1"
        trackerParams["error_code"] = errorCode
        return trackerParams
    }

    //构建服务分类参数
    fun buildServiceCategoryParams(category: ServiceCategory, errorCode: String): LinkedHashMap<String, String> {
        val trackerParams = LinkedHashMap<String, String>()
        trackerParams["tp_id"] = "SBB"
        trackerParams["tp_name"] = "hiboard_featured_icon_service_page"
        trackerParams["category_name"] = category.serviceCategoryName ?: ""
        trackerParams["category_id"] = category.serviceCategoryCode
        trackerParams["service_type"] = "1"
        trackerParams["error_code"] = errorCode
        return trackerParams
    }

    //不可请求的点位上报参数
    fun buildNotRequestParams(spaceInfo: SpaceInfo?, errorCode: String): LinkedHashMap<String, String> {
        val trackerParams = LinkedHashMap<String, String>()
        trackerParams["area_code"] = "2"
        trackerParams["error_code"] = errorCode
        // With a null spaceInfo only area_code and error_code are sent; a null locInfo makes
        // position and category_id the text "null".
        if (spaceInfo != null) {
            trackerParams["space_code"] = spaceInfo.spaceCode
            trackerParams["position"] = "${spaceInfo.locInfo?.locIndex}"
            trackerParams["category_id"] = "${spaceInfo.locInfo?.locKey}"
        }
        return trackerParams
    }

    //无效点位上报参数
    fun buildUselessSpaceParams(
        uselessSpaceInfo: ArrayList<SpaceInfo>,
        hosRequestId: String
    ): LinkedHashMap<String, String> {
        val trackerParams = LinkedHashMap<String, String>()
        trackerParams["area_code"] = "2"
        val uselessSpaceCode = uselessSpaceInfo.map { it.spaceCode }
        // Written with List.toString, so codes s1 and s2 give "[s1, s2]" and an empty list gives
        // "[]".
        trackerParams["space_codes"] = uselessSpaceCode.toString()
        trackerParams["request_id"] = hosRequestId
        return trackerParams
    }

    fun trackerDownOrRecallAbility(position: Int?, op: OperationResource?) {
        Logger.d(TAG, "log_hos_featured -> trackerDownOrRecallAbility")
        val trackEventParams = buildDownOrRecallParams(position, op)
        AnalyticsDelegate.trackEvent(
            0,
            "880601141",
            trackEventParams
        )
    }

    fun trackerDownOrRecallDialog(position: Int?, offerId: String?, res: OperationResource, tpId: String) {
        Logger.d(TAG, "log_hos_featured -> trackerDownOrRecallDialog")
        val trackEventParams = buildDownOrRecallDialogParams(position, res, offerId, tpId)
        AnalyticsDelegate.trackEvent(
            0,
            "880601140",
            trackEventParams
        )
    }

    fun trackerFilterCategory(shelfCategory: ShelfCategory, errorCode: String) {
        Logger.d(TAG, "log_hos_featured -> trackerFilterCategory shelfCategory ${shelfCategory.shelfCategoryName}")
        val trackEventParams = buildShelfCategoryParams(shelfCategory, errorCode)
        AnalyticsDelegate.trackEvent(
            1,
            "880503010015",
            trackEventParams
        )
    }

    fun trackerFilterCategory(serviceCategory: ServiceCategory, errorCode: String) {
        Logger.d(TAG, "log_hos_featured -> trackerFilterCategory serviceCategory ${serviceCategory.serviceCategoryName}")
        val trackEventParams = buildServiceCategoryParams(serviceCategory, errorCode)
        AnalyticsDelegate.trackEvent(
            1,
            "880503010015",
            trackEventParams
        )
    }

    fun trackerNotRequestSpaceCode(spaceInfo: SpaceInfo?, errorCode: String) {
        Logger.d(TAG, "log_hos_featured -> trackerNotRequestSpaceCode spaceInfo $spaceInfo")
        val trackEventParams = buildNotRequestParams(spaceInfo, errorCode)
        AnalyticsDelegate.trackEvent(
            0,
            "880601129",
            trackEventParams
        )
    }

    fun trackShowResource(
        adStatus: String,
        spaceInfo: SpaceInfo,
        resourceList: List<OperationResource>,
        showResourceId: String,
        canPlay: Boolean,
        mainSource: String?,
        hosRequestId: String
    ) {
        // Only resources whose uniqueId equals showResourceId are reported as shown; when none
        // match, res_count is "0" and res_ids and repo_info are empty.
        val needReportRes = resourceList.filter {
            it.baseInfo.uniqueId == showResourceId
        }
        // The remaining resources are listed as f_res_ids unless adStatus is "0". Example: ids a,
        // b, c with showResourceId b and adStatus "1" give res_ids "[b]" and f_res_ids "[a, c]".
        val cacheResources = if (adStatus != "0") {
            resourceList.filter { it.baseInfo.uniqueId != showResourceId }.map { it.baseInfo.uniqueId }
        } else {
            mutableListOf()
        }
        val trackEventParams = LinkedHashMap<String, String>().apply {
            put("area_code", "2")
            put("space_code", spaceInfo.spaceCode)
            put("res_count", needReportRes.size.toString())
            val resIds = if (needReportRes.isEmpty()) {
                ""
            } else needReportRes.map { it.baseInfo.uniqueId }.toString()
            put("res_ids", resIds)
            val reportInfo = if (needReportRes.isEmpty()) {
                null
            } else {
                // With several matches, only the first one's report info is sent.
                needReportRes[0].launchInfo.reportInfo
            }
            put("repo_info", reportInfo?.toJson() ?: "")
            //1: 可见   0: 不可见
            put(
                "visible",
                if (BindingState.isEnabled()) "1" else "0"
            )
            put(
                "resume",
                if (canPlay) "1" else "0"
            )
            put("main_source", mainSource ?: "")
            put("ad_status", adStatus)
            put(
                "f_res_ids",
                if (cacheResources.isEmpty()) "" else cacheResources.toString()
            )
            put("request_id", hosRequestId)
        }
        AnalyticsDelegate.trackEvent(
            0,
            "880601143",
            trackEventParams
        )
    }


    fun trackUselessSpaces(uselessSpaceInfo: ArrayList<SpaceInfo>, hosRequestId: String) {
        val trackerParams = buildUselessSpaceParams(uselessSpaceInfo, hosRequestId)
        AnalyticsDelegate.trackEvent(
            0,
            "880601137",
            trackerParams
        )
    }

    /**
     * Linear scan that matches by serviceId only, so services with equal ids count as the same
     * even if their other fields differ.
     */
    fun containsService(list: List<FeaturedService>, featuredService: FeaturedService): Boolean {
        for (service in list) {
            if (service.serviceId == featuredService.serviceId) {
                return true
            }
        }
        return false
    }

    /**
     * Turns a 1-based position into a list index capped at the tenth slot. For example, origin 3
     * with size 5 gives 2, and origin 0 gives 0. Origin 12 with size 20 gives 9, because
     * visibleData is 10. The result is at most size-1, so size must be at least 1 for a valid
     * index; mergeData passes the list size plus one, which makes an append the largest possible
     * result.
     */
    fun calcInsertIndex(origin: Int, size: Int) : Int {
        val visibleData = Math.min(size, 10)
        return if (origin <= visibleData) {
            Math.max(0, origin - 1)
        } else visibleData - 1
    }

    fun mergeData(
        stableServices: List<FeaturedService>?,
        adServicesExt: List<FeaturedServiceExt>
    ): ArrayList<FeaturedService> {
        //最终结果集
        val mergedList = ArrayList<FeaturedService>()
        // With no stable services the result is empty, even when placed services exist.
        if (stableServices.isNullOrEmpty()) {
            return mergedList
        }
        //投放数据
        val adServicesList = adServicesExt.map { it.featuredService }
        //保留稳定数据
        stableServices.forEach {
            // A stable service is dropped if it is flagged isHosData or if a placed service has
            // the same serviceId, so each placed service appears once, at its own slot.
            if (!containsService(adServicesList, it) && !it.isHosData) {
                mergedList.add(it)
            }
        }

        // Placed services are inserted in ascending index order, with a null index first and
        // treated as slot 1. Earlier inserts are already in place when later ones shift the rest
        // right. Example: stable A, B, C with placed X at 1 and Y at 2 give X, Y, A, B, C.
        adServicesExt.sortedWith(ServiceSortComparator()).forEach {
            val index = calcInsertIndex(it.index ?: 0, mergedList.size + 1)
            Logger.d(TAG, "mergeData add item")
            mergedList.add(index, it.featuredService)
        }
        Logger.d(TAG, "mergeData mergedList $mergedList")
        return mergedList
    }

    fun getFeaturedHosServices(): List<FeaturedServiceExt> {
        return adServices
    }

    /**
     * Replaces the cached placed list held in adServices; mergeData takes its placed services as a
     * parameter and does not read this cache.
     */
    fun setFeaturedHosServices(featuredHosServices: List<FeaturedServiceExt>) {
        adServices = featuredHosServices
    }

    fun hosRequestFailedReport(spaceInfoList: ArrayList<SpaceInfo>, errorCode: String, hosRequestId: String) {
        // Launches on a new Default-dispatcher scope and returns at once. spaceInfoList is read
        // only when the coroutine runs, so changes the caller makes to it afterwards may show up
        // in the event.
        CoroutineScope(Dispatchers.Default).launch {
            val trackerParams = LinkedHashMap<String, String>().apply {
                put("area_code", "2")
                put("space_codes", spaceInfoList.map { it.spaceCode }.toString())
                put("error_code", errorCode)
                put("request_id", hosRequestId)
            }
            AnalyticsDelegate.trackEvent(
                0,
                "880601144",
                trackerParams
            )
        }
    }

    /**
     * Returns true while the time since the window began is at most gap, which is read from the
     * "hosFile" preferences and defaults to 60000 ms. The window restarts only on the first call
     * and on a false result. With lastRequestTime 1000, a call at 50000 returns true and keeps
     * 1000, while a call at 70000 returns false and moves it to 70000.
     */
    fun withinOneMinute(): Boolean {
        // nanoTime is monotonic, so wall-clock changes do not affect the gap.
        val now = System.nanoTime() / 1000000
        val gap = SPUtils.getLong(AppContext.getGlobalContext(), "hosFile", HOS_REQUEST_TIME_INTERVAL, 60000L)
        if (lastRequestTime != 0L) {
            val intervalTime = now - lastRequestTime
            var isWithinInterval = intervalTime <= gap
            if (!isWithinInterval) {
                lastRequestTime = now
            }
            Logger.d(TAG, "withinOneMinute gap:$intervalTime")
            return isWithinInterval
        } else {
            lastRequestTime = now
            return false
        }
    }

    /**
     * Clears the window so the next withinOneMinute call returns false and starts a new one.
     */
    fun resetRequestTime() {
        lastRequestTime = 0
    }

    /**
     * isNeedInterceptClickEvent yields a code and an index. Only code 200 looks up recallList at
     * that index, and getOrNull turns a missing entry into the single-space fallback.
     */
    fun getRecallType(op: OperationResource): String {
        val pair = op.isNeedInterceptClickEvent()
        var code = pair.first
        val index = pair.second
        var recallType: String? = " "
        if (code == 200) {
            recallType = op.recallList.recallList.getOrNull(index)?.recallType
        }
        Logger.i(TAG, "recallType = $recallType")
        return recallType ?: " "
    }

}
