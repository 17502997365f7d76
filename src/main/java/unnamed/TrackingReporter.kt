/*
 * Turns service-card events, requests, responses and timing records into ordered string-to-string
 * parameter maps and hands them to a Router for reporting. Each instance method filters its input
 * by concrete type, builds a map with one of the companion builders and forwards it. The companion
 * builders can also be called on their own. The Router is looked up once through ServiceCardHost
 * on first use, and every send is skipped while it is null. The maps are LinkedHashMaps, so keys
 * keep their insertion order.
 */
package unnamed

import com.hihonor.servicecore.utils.toJson
import org.json.JSONObject

class TrackingReporter : ExposureListener4 {
    /**
     * The lazy caches whatever the provider returns, including null, so a Router that appears
     * later is not picked up by this instance.
     */
    private val reporterDelegate = lazy(ReporterProvider)
    private val reporter: Router?
        get() = reporterDelegate.value

    override fun onExposeFailed(iconService: ServiceCard, integer: Int?) {
        // The optional Int is passed to buildItemParams as the filter reason that selects
        // error_code.
        val params = iconService.buildItemParams(integer)
        reporter?.reportExposeFailed(params)
    }

    override fun onExposeStateChanged(
        requestType: ServiceType,
        timeRecord: CardStateData
    ) {
        // The stage-1 map is built with ServiceType.YOYO as request_interface, whatever
        // requestType holds.
        val params = buildStageOneParams(ServiceType.YOYO, timeRecord)
        reporter?.reportTime(params)
    }

    fun reportError(errorCode: FilterFailureCode) {
        // Reports with the YOYO error map, which carries request_interface instead of area_code.
        val params = buildYoyoErrorParams(errorCode)
        reporter?.reportError(params)
    }

    fun reportRequestTime(
        requestType: ServiceType,
        timeRecord: CardStateData
    ) {
        // Builds the stage-0 map, also with request_interface set to YOYO.
        val params = buildStageZeroParams(ServiceType.YOYO, timeRecord)
        reporter?.reportTime(params)
    }

    fun reportResponse(response: RecordEntry) {
        // Only TimeRecordEntry responses are reported; other RecordEntry types are dropped without
        // a report.
        if (response is TimeRecordEntry) {
            val params = buildLocalResponseParams(response)
            reporter?.reportResponse(params)
        }
    }

    fun reportRequestSent(request: Configurable) {
        // Only ItemsState requests are reported, so the sent map always carries local_req_id,
        // request_type YOYO and yoyo_ver.
        if (request is ItemsState) {
            val params = buildWlRequestParams(request)
            reporter?.reportRequest(params)
        }
    }

    fun reportValidResponse(
        response: RecordEntry,
        validList: List<ServiceCard>,
        validMap: Map<String, List<ServiceCard>>
    ) {
        // The package params take the card count and package names from validList and the request
        // id from the response message.
        if (response is TimeRecordEntry) {
            val params = buildPackageParams(validList, response)
            reporter?.reportValidResponse(params)
        }
    }

    object ReporterProvider : () -> Router? {
        override fun invoke(): Router? {
            return ServiceCardHost.getInstance().router
        }
    }

    companion object {
        /**
         * Builds item params for the given space code.
         *
         * @receiver Card data.
         * @param spaceCode Space code.
         * @param filterType Filter reason value.
         * @return Param map.
         */
        fun ServiceCard.buildSpaceItemParams(spaceCode: String, filterType: Int?): LinkedHashMap<String, String> {
            // Keys start as request_id, space_code, service_id and service_name. HOS cards then
            // get source_type and unique_id, every card gets multi_channel and error_code, and the
            // algo ids are appended only when non-blank. Example: a non-HOS card with blank algo
            // ids yields six keys.
            return linkedMapOf(
                "request_id" to getRequestId(),
                "space_code" to spaceCode,
                "service_id" to subtitle,
                "service_name" to name()
            ).also { params ->
                if (multiChannel() == CardType2.HOS) {
                    val resource = extraInfo.operationResource
                    params["source_type"] = resource?.baseInfo?.resourceType.orEmpty()
                    params["unique_id"] = resource?.baseInfo?.uniqueId.orEmpty()
                }
                params["multi_channel"] = multiChannel().code
                // error_code is empty when no failure reason maps from filterType.
                params["error_code"] = getExposeFailedReason(filterType)?.code ?: ""
                val algoId = extraInfo.algoId
                if (algoId.isNotBlank()) {
                    params["algo_id"] = algoId
                }
                val algoTraceId = extraInfo.algoTraceId
                if (algoTraceId.isNotBlank()) {
                    params["algo_trace_id"] = algoTraceId
                }
            }
        }

        /**
         * Builds item params.
         *
         * @receiver Card data.
         * @param filterType Filter reason value.
         * @return Param map.
         */
        fun ServiceCard.buildItemParams(filterType: Int? = null): LinkedHashMap<String, String> {
            // Unlike the space variant, HOS cards here take space_code from the booth id and
            // unique_id from bannerUid(), and policy_type is always "0".
            return linkedMapOf(
                "service_id" to subtitle,
                "service_name" to name(),
                "request_id" to getRequestId()
            ).also { params ->
                if (multiChannel() == CardType2.HOS) {
                    val resource = extraInfo.operationResource
                    params["space_code"] = resource?.baseInfo?.boothId.orEmpty()
                    params["source_type"] = resource?.baseInfo?.resourceType.orEmpty()
                    params["unique_id"] = bannerUid()
                }
                // multi_channel and error_code are set for every card, HOS or not.
                params["multi_channel"] = multiChannel().code
                params["error_code"] = getExposeFailedReason(filterType)?.code ?: ""
                params["policy_type"] = "0"
            }
        }

        /**
         * Builds response params.
         *
         * @param spaceCode Space code.
         * @param dataList Card list.
         * @param response Remote response.
         * @return Param map.
         */
        fun buildResponseParams(
            spaceCode: String,
            dataList: List<ServiceCard>?,
            response: TimeRecordState
        ): LinkedHashMap<String, String> {
            // count and item_list describe dataList; a null or empty list gives count "0" and no
            // item_list key.
            return linkedMapOf(
                "area_code" to "0",
                "request_id" to response.label,
                "space_code" to spaceCode,
                "result_code" to (response.errorCode ?: "")
            ).also { params ->
                val currentDataList = dataList.orEmpty()
                if (currentDataList.isNotEmpty()) {
                    // Locks the list object while reading it, so count and item_list come from one
                    // consistent view for any writer that synchronizes on the same list.
                    synchronized(currentDataList) {
                        params["count"] = currentDataList.size.toString()
                        // Each card becomes a JSONObject string, and the list's toString joins
                        // them as [{...}, {...}]. For example, two cards give count "2" and a
                        // two-element bracketed string.
                        params["item_list"] = currentDataList.map {
                            JSONObject().apply {
                                val resource = it.extraInfo.operationResource
                                put("resourceId", resource?.baseInfo?.uniqueId.orEmpty())
                                // reportInfo is serialized with the toJson helper; if it is absent
                                // it becomes an empty string, as does every other missing field.
                                put("repoInfo", resource?.launchInfo?.reportInfo?.let { reportInfo -> toJson(reportInfo, Any::class.java) }.orEmpty())
                                put("adId", resource?.businessInfo?.adId.orEmpty())
                                put("adUnitId", resource?.businessInfo?.adUnitId.orEmpty())
                                put("adReqId", resource?.businessInfo?.adRequestId.orEmpty())
                            }.toString()
                        }.toString()
                    }
                } else {
                    params["count"] = "0"
                }
            }
        }

        /**
         * Builds request params.
         *
         * @param request State holder.
         * @return Param map.
         */
        fun buildRequestParams(request: CardStateHolder): LinkedHashMap<String, String> {
            // space_codes is the toString output of the items collection.
            return linkedMapOf(
                "request_id" to request.title,
                "area_code" to "0",
                "space_codes" to request.items.toString()
            )
        }

        /**
         * Builds error params.
         *
         * @param errorCode Error code.
         * @return Param map.
         */
        fun buildErrorParams(errorCode: FilterFailureCode): LinkedHashMap<String, String> {
            // A minimal error map: area_code "0" and the code of the failure reason.
            return linkedMapOf(
                "area_code" to "0",
                "error_code" to errorCode.code
            )
        }

        /**
         * Builds remote response-details params.
         *
         * @param spaceCode Space code.
         * @param dataList Final card list.
         * @param response Remote response.
         * @return Param map.
         */
        fun buildResponseListParams(
            spaceCode: String,
            dataList: List<ServiceCard>?,
            response: TimeRecordState
        ): LinkedHashMap<String, String> {
            // count is "0" for a null list. visibility is "0" when there is no card view or
            // feedback is enabled, and "1" otherwise. item_list is built as in
            // buildResponseParams, but without locking, and is added only for a non-empty list.
            return linkedMapOf(
                "request_id" to response.label,
                "space_code" to spaceCode,
                "count" to (dataList?.size?.toString() ?: "0"),
                "state" to "0",
                "visibility" to if (
                    ServiceCardHost.instance.cardView?.isFeedbackEnabled() ?: true
                ) {
                    "0"
                } else {
                    "1"
                }
            ).also { params ->
                if (dataList.orEmpty().isNotEmpty()) {
                    params["item_list"] = dataList.orEmpty().map {
                        JSONObject().apply {
                            val resource = it.extraInfo.operationResource
                            put("resourceId", resource?.baseInfo?.uniqueId.orEmpty())
                            put("repoInfo", resource?.launchInfo?.reportInfo?.let { reportInfo -> toJson(reportInfo, Any::class.java) }.orEmpty())
                            put("adId", resource?.businessInfo?.adId.orEmpty())
                            put("adUnitId", resource?.businessInfo?.adUnitId.orEmpty())
                            put("adReqId", resource?.businessInfo?.adRequestId.orEmpty())
                        }
                    }.toString()
                }
            }
        }

        /**
         * Builds stage-0 params.
         *
         * @param requestType Request type.
         * @param timeRecord Timing state.
         * @return Param map.
         */
        fun buildStageZeroParams(
            requestType: ServiceType,
            timeRecord: CardStateData
        ): LinkedHashMap<String, String> {
            // cost_time and t1 come from the stage-0 fields; the algo ids are added only when
            // non-blank, and request_reason only when present.
            return linkedMapOf(
                "policy_type" to "0",
                "stage" to "0",
                "cost_time" to timeRecord.stage0Cost.toString()
            ).also { params ->
                if (timeRecord.algoId.isNotBlank()) {
                    params["algo_id"] = timeRecord.algoId
                }
                if (timeRecord.algoTraceId.isNotBlank()) {
                    params["algo_trace_id"] = timeRecord.algoTraceId
                }
                params["request_interface"] = requestType.code
                params["t1"] = timeRecord.stage0T1.toString()
                timeRecord.requestReason?.let {
                    params["request_reason"] = it.code
                }
            }
        }

        /**
         * Builds stage-1 params.
         *
         * @param requestType Request type.
         * @param timeRecord Timing state.
         * @return Param map.
         */
        fun buildStageOneParams(
            requestType: ServiceType,
            timeRecord: CardStateData
        ): LinkedHashMap<String, String> {
            // Same layout as stage 0, but with stage "1", stage1Cost and the six stage-1
            // timestamps t1 to t6.
            return linkedMapOf(
                "policy_type" to "0",
                "stage" to "1",
                "cost_time" to timeRecord.stage1Cost.toString()
            ).also { params ->
                if (timeRecord.algoId.isNotBlank()) {
                    params["algo_id"] = timeRecord.algoId
                }
                if (timeRecord.algoTraceId.isNotBlank()) {
                    params["algo_trace_id"] = timeRecord.algoTraceId
                }
                params["request_interface"] = requestType.code
                params["t1"] = timeRecord.stage1T1.toString()
                params["t2"] = timeRecord.stage1T2.toString()
                params["t3"] = timeRecord.stage1T3.toString()
                params["t4"] = timeRecord.stage1T4.toString()
                params["t5"] = timeRecord.stage1T5.toString()
                params["t6"] = timeRecord.stage1T6.toString()
                timeRecord.requestReason?.let {
                    params["request_reason"] = it.code
                }
            }
        }

        /**
         * Builds response params for local or remote responses.
         *
         * @param response Response.
         * @return Param map.
         */
        fun buildLocalResponseParams(response: RecordEntry): LinkedHashMap<String, String> {
            // error_code is always present, and empty when the response has none.
            return linkedMapOf(
                "error_code" to (response.errorCode ?: "")
            ).also { params ->
                if (response is TimeRecordEntry) {
                    params["local_req_id"] = response.message
                    // Local responses also carry their message as local_req_id.
                    params["request_type"] = ServiceType.YOYO.code
                }
                // This check runs after the TimeRecordEntry one, so an object of both types would
                // end with request_type REMOTE.
                if (response is ServiceCardState) {
                    params["request_type"] = ServiceType.REMOTE.code
                }
            }
        }

        /**
         * Builds request params for local or remote requests.
         *
         * @param request Request.
         * @return Param map.
         */
        fun buildWlRequestParams(request: Configurable): LinkedHashMap<String, String> {
            // area_code is "2" here, while the other builders use "0".
            return linkedMapOf(
                "area_code" to "2"
            ).also { params ->
                if (request is ItemsState) {
                    val application = AppContext.instance.application
                    params["local_req_id"] = request.title
                    params["request_type"] = ServiceType.YOYO.code
                    // Fills yoyo_ver from AppInfoUtil.getVersionCode for the named package, using
                    // the application context.
                    params["yoyo_ver"] = AppInfoUtil.getVersionCode(
                        application,
                        "com.hihonor.assistant"
                    )
                }
                if (request is ServiceTabConfig) {
                    params["request_type"] = ServiceType.REMOTE.code
                }
            }
        }

        /**
         * Builds YoYo error params.
         *
         * @param errorCode Error code.
         * @return Param map.
         */
        fun buildYoyoErrorParams(errorCode: FilterFailureCode): LinkedHashMap<String, String> {
            // Tags the error with YOYO as request_interface; unlike buildErrorParams, it includes
            // no area_code.
            return linkedMapOf(
                "request_interface" to ServiceType.YOYO.code,
                "error_code" to errorCode.code
            )
        }

        /**
         * Builds local-service package params.
         *
         * @param dataList Card list.
         * @param response Local-service response.
         * @return Param map.
         */
        fun buildPackageParams(
            dataList: List<ServiceCard>,
            response: TimeRecordEntry
        ): LinkedHashMap<String, String> {
            // pkg_names is the list toString of the package names; for example, two cards give
            // "[a, b]" with count "2".
            return linkedMapOf(
                "local_req_id" to response.message,
                "count" to dataList.size.toString(),
                "pkg_names" to dataList.map { it.packageName() }.toString()
            )
        }
    }
}
