/*
 * Builds analytics events for apps shown in folders and sends them, together with matching calls
 * on the record's operation resource or HOS events. Most methods read ad fields from the
 * AppResource record into a string map, log it, turn null values into empty strings through
 * toEventMap and pass it to a tracker under one of the event ID constants. Most methods skip an
 * item that has no record. trackFolderEvent still sends its event, and the button methods use no
 * record at all. The object keeps no state but constants.
 */
package unnamed

import com.hihonor.magiclibrary.home.presentation.utils.FolderParams
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils


/**
 * 文件夹相关埋点
 */
internal object FolderTrackerUtils {
    /**
     * Treats a null list as empty so the forEach loops below run zero times instead of failing.
     */
    private fun <T> List<T>?.nonNullList(): List<T> = this ?: emptyList()

    private const val TAG = "FolderTrackerUtils"

    /**
     * The refresh button and the more-setting button share this tp_id value, so only btn_name
     * tells their events apart.
     */
    private const val TP_ID_BTN_CLICK = "A03"
    private const val TP_ID_MORE_SETTING = "A03"
    private const val TP_ID_ITEM_TRACK = "A04"
    /**
     * Button events go out under EVENT_TRACK, exposure failures under EVENT_AD_EXPOSURE, and item
     * exposures and clicks under EVENT_ITEM_TRACK.
     */
    private const val EVENT_TRACK = "887801010002"
    private const val EVENT_AD_EXPOSURE = "887801010007"
    private const val EVENT_ITEM_TRACK = "887801010010"

    /**
     * 广告曝光开始埋点
     */
    fun trackAdExposureStart(exposureDataList: List<ExposureData2>) {
        // Only reports the start to the operation resource; no analytics event is sent. Items that
        // are not AppResource or have no record are skipped without a log.
        exposureDataList.nonNullList().forEach {
            val appInfo = (it.appResource as? AppResource)
            appInfo?.getRecord()?.let { record ->
                record.getOperationResource()?.let { operation ->
                    operation.reportExposureStart(it.exposureStartTime, record.getAdRequestId())
                } ?: Logger.e("trackAdExposureStart failed operationResource null")
            }
        }
    }

    /**
     * 埋点广告曝光
     */
    fun trackAdExposure(
        tpId: String,
        exposureDataList: List<ExposureData2>,
        isUseLastAppResourceInfo: Boolean = false
    ) {
        exposureDataList.nonNullList().forEach {
            var exposureTime = it.exposureTime
            // With the last-resource flag, the duration is measured up to now instead of taken
            // from the data, e.g. start 1000 and now 4500 give 3500 ms, and the fields come from
            // the last app resource info.
            val infoTmp = if (isUseLastAppResourceInfo) {
                exposureTime = System.currentTimeMillis() - it.exposureStartTime
                it.getLastAppResourceInfo()
            } else {
                it.appResource
            }
            val appInfo = (infoTmp as? AppResource)
            appInfo?.getRecord()?.let { record ->
                val map = mutableMapOf<String, String?>().apply {
                    put("tp_id", tpId)
                    put("event_type", "0")
                    put("ad_request_id", record.getAdRequestId())
                    put("space_code", record.getSpaceCode())
                    /**
                     * from_space_code is added only when the record extras carry it, so the key
                     * may be absent from the event.
                     */
                    record.getExtras()?.getString("fromSpaceCode")?.let {
                        put("from_space_code", it)
                    }
                    put("ad_id", record.getAdId()) // 广告ID
                    put("ad_unit_id", record.getAdUnitId()) // 广告单元ID
                    put("request_id", record.getRequestId()) // 广告请求流水号
                    put("app_type", record.getAppType().toString()) // 广告业务类型
                    put("folder_id", it.folderId.toString()) // 视图卡id
                    put("folder_name", it.folderName.toString())  // 视图卡名称
                    put("folder_position", it.folderPosition.toString()) // 视图卡位置
                    put("app_name", it.appName.toString())  // 应用名称
                    put("app_pkg", appInfo.packageName())  // 包名
                    /**
                     * Positions are sent one-based: position 0 becomes "1", and a null position
                     * becomes the text "null".
                     */
                    put("app_position", (it.position?.plus(1)).toString())  // 点位
                    put("exposure_duration", exposureTime.toString())  // 曝光时长
                    put("exposure_ratio", it.exposurePercent.toString())  // 实际曝光面积比例
                    /**
                     * With no extra, the status becomes the text "null" here, while
                     * trackFolderEvent sends 0 for the same case.
                     */
                    put("icon_status", appInfo.getExtra()?.getStatus().toString())  // 图标状态
                    put("source_type", appInfo.getPriority().toString())  //填充来源
                    /**
                     * App type 3 is sent as ad_type "0" and any other type as "1"; only banner
                     * size "XS" gives app_size "1".
                     */
                    put("ad_type", if (record.getAppType() == 3) "0" else "1") // 素材类型
                    put("app_size", if (record.getBannerSize() == "XS") "1" else "0") // 图标规格
                    put("app_count", it.folderAppCount.toString()) // 当前文件夹容纳个数
                }
                Logger.d("trackerAdExposure map=$map")
                // The tracker may be absent, in which case no event is sent, but the exposure end
                // below is still reported.
                ServiceContainer.analyticsModule.tracker()?.trackEvent(0, EVENT_ITEM_TRACK, map.toEventMap())

                // HOS曝光点位结束
                record.getOperationResource()?.let { hosAppResource ->
                    hosAppResource.reportExposureEnd(exposureTime, record.getAdRequestId())
                } ?: Logger.e("trackerAdExposure failed operationResource null")
            }
        }
    }

    /**
     * 文件夹应用事件埋点
     */
    fun trackFolderEvent(
        tpId: String,
        folderId: Int?,
        folderName: String?,
        appInfo: AppResource,
        folderPosition: Int?,
        appPosition: Int,
        eventType: Int,
        appCount: Int,
        moduleId: String
    ) {
        // Unlike the exposure methods, this event is sent even when the app has no record,
        // carrying only the folder and app fields.
        val map = mutableMapOf<String, String?>().apply {
            put("tp_id", tpId)
            // All ad fields, app_type included, come from the record and are left out entirely for
            // apps without one.
            appInfo.getRecord()?.let {
                put("request_id", it.getRequestId()) //广告请求流水号
                put("space_code", it.getSpaceCode()) //广告位编码
                it.getExtras()?.getString("fromSpaceCode")?.let { fromSpaceCode ->
                    put("from_space_code", fromSpaceCode) //广告位编码
                }
                put("ad_id", it.getAdId()) //广告ID
                put("ad_unit_id", it.getAdUnitId()) //广告单元ID
                put("ad_request_id", it.getAdRequestId()) //广告每次请求流水号
                put("app_type", it.getAppType().toString()) //广告业务类型
                put("ad_type", if (it.getAppType() == 3) "0" else "1") //素材类型
                put("app_size", if (it.getBannerSize() == "XS") "1" else "0") //图标规格
            }
            if (appInfo.getRecord() == null) {
                //兼容非广告应用,传0
                put("app_type", "0")
            }
            //事件内容
            put("app_count", appCount.toString()) //当前文件夹显示个数
            put("folder_id", folderId.toString()) //视图卡id
            put("folder_name", folderName.toString()) //视图卡名称
            put("folder_position", folderPosition.toString()) //视图卡位置
            put("app_name", appInfo.appName()) //应用名称
            put("app_pkg", appInfo.packageName()) //包名
            put("app_position", appPosition.toString()) //点位
            put("event_type", eventType.toString()) //事件类型
            // A missing extra is sent as status 0.
            put("icon_status", (appInfo.getExtra()?.getStatus() ?: 0).toString()) //图标状态
            put("source_type", appInfo.getPriority().toString()) //填充来源
            // tag here is the app's appType, while the folder exposure and click methods always
            // send "0".
            put("tag", appInfo.appType.toString()) //标签类型
            put("module_id", moduleId) //模块id
        }
        Logger.d("$TAG trackerEvent map=$map")
        // The event is sent first; only then is a click, event type 1, reported to the operation
        // resource. Any other type sends the event alone.
        ServiceContainer.analyticsModule.tracker()?.trackEvent(0, EVENT_ITEM_TRACK, map.toEventMap())

        // 事件类型1为点击
        if (eventType == 1) {
            // HOS点位点击
            appInfo.getRecord()?.getOperationResource()?.let { hosAppResource ->
                hosAppResource.recordClickEvent()
            } ?: Logger.e("trackerAppOperationEvent click failed operationResource null")
        }
    }

    /**
     * 埋点广告曝光失败
     */
    fun trackExposureFailed(unExposureList: List<AppResource>, from: String) {
        // The summary log covers every item, including those that are skipped below for having no
        // record.
        val size = unExposureList.size
        val info = unExposureList.map {
            it.formatLabel(false)
        }
        Logger.d("$from trackerExposureFailed unExposureList size=$size, info=$info")
        unExposureList.forEach {
            // Items without a record send nothing and are not logged one by one.
            it.getRecord()?.let { record ->
                val map = mutableMapOf<String, String?>().apply {
                    put("request_id", record.getRequestId()) //广告请求流水号
                    put("space_code", record.getSpaceCode()) //广告位编码
                    record.getExtras()?.getString("fromSpaceCode")?.let { fromSpaceCode ->
                        put("from_space_code", fromSpaceCode) //广告位编码
                    }
                    put("ad_id", record.getAdId()) //广告ID
                    put("ad_unit_id", record.getAdUnitId()) //广告单元ID
                    put("ad_request_id", record.getAdRequestId()) //广告每次请求流水号
                    put("app_pkg", record.getPackageName()) //包名
                    /**
                     * The same error code is sent in the event and to reportFailedExposure, so
                     * both reports match.
                     */
                    put("error_code", "20024") //曝光失败错误码
                    put("source_type", it.getPriority().toString()) //填充来源
                    put("ad_type", if (record.getAppType() == 3) "0" else "1") //素材类型
                    put("app_size", if (record.getBannerSize() == "XS") "1" else "0") //图标规格
                }
                Logger.d("trackerExposureFailed eventId=$EVENT_AD_EXPOSURE map=$map")
                // Sent under EVENT_AD_EXPOSURE rather than the item event, and with no tp_id,
                // unlike the other ad events.
                ServiceContainer.analyticsModule.tracker()
                    ?.trackEvent(0, EVENT_AD_EXPOSURE, map.toEventMap())

                // HOS曝光失败
                record.getOperationResource()?.let { hosAppResource ->
                    hosAppResource.reportFailedExposure("20024")
                } ?: Logger.e("trackerExposureFailed failed operationResource null")
            }
        }
    }

    /**
     * 曝光结束
     */
    fun trackFolderExposureEnd(
        exposureDataList: List<FolderExposureData>,
        params: FolderParams,
        refreshCount: Int,
        appCount: Int
    ) {
        // params and the counts apply to every item in the list; only the duration, ratio and
        // record differ per item.
        val count = exposureDataList.size
        val content = exposureDataList.map { it.logContent }
        Logger.d(
            TAG,
            "trackerFolderExposureEnd params=$params exposureDataList size=$count content=$content"
        )
        exposureDataList.nonNullList().forEach { data ->
            val appInfo = data.data.getOrNull(0) as? AppResource
            val business = appInfo?.getRecord()
            business?.let {
                val map = mutableMapOf<String, String?>().apply {
                    put("tp_id", TP_ID_ITEM_TRACK)
                    put("request_id", it.getRequestId())
                    put("space_code", it.getSpaceCode())
                    put("ad_id", it.getAdId())
                    put("ad_unit_id", it.getAdUnitId())
                    put("ad_request_id", it.getAdRequestId())
                    put("app_type", it.getAppType().toString())
                    // Folder fields come from params, not from the exposure data, so every item in
                    // one call gets the same folder.
                    put("folder_id", params.folderId.toString())
                    // folder_name is put in as is, so a null name is sent empty instead of as
                    // "null".
                    put("folder_name", params.folderName)
                    put("folder_position", params.folderPosition.toString())
                    put("app_name", appInfo?.appName())
                    put("app_pkg", it.getPackageName())
                    // The record's index is zero-based, so index 0 is sent as position "1".
                    put("app_position", (it.getAppIndex() + 1).toString())
                    put("event_type", "0")

                    put("exposure_duration", data.exposureTime.toString())
                    put("exposure_ratio", data.exposurePercent.toString())
                    // tag, source_type, ad_type and app_size are fixed at "0" here, whatever the
                    // record holds.
                    put("tag", "0")
                    put("refresh_count", refreshCount.toString())
                    put("source_type", "0")
                    put("ad_type", "0")
                    put("app_size", "0")
                    put("app_count", appCount.toString())
                }
                Logger.d(TAG, "trackerFolderExposureEnd eventId=$EVENT_ITEM_TRACK map=$map")
                // Sent through BusinessTrackerUtils rather than ServiceContainer, and followed by
                // a HOS exposure-end event named by method name, which carries the same duration.
                BusinessTrackerUtils.trackEvent(0, EVENT_ITEM_TRACK, map.toEventMap())
                BusinessTrackerUtils.trackHosEvent(
                    HosTrackEventParams(
                        methodName = "reportHosExposureEnd",
                        businessInfo = it,
                        duration = data.exposureTime
                    )
                )
            } ?: Logger.e(TAG, "trackerFolderExposureEnd fail business is null")
        }
    }

    /**
     * 曝光开始
     */
    fun trackFolderExposureEndStart(exposureDataList: List<FolderExposureData>) {
        val count = exposureDataList.size
        // Logs app names rather than logContent; a missing or non-AppResource first entry shows as
        // null.
        val content = exposureDataList.map { (it.data.getOrNull(0) as? AppResource)?.appName() }
        Logger.d(TAG, "trackerFolderExposureEndStart exposureDataList size=$count content=$content")
        exposureDataList.nonNullList().forEach { data ->
            val business = (data.data.getOrNull(0) as? AppResource)?.getRecord()
            business?.let {
                BusinessTrackerUtils.trackHosEvent(
                    HosTrackEventParams(
                        methodName = "reportHosExposureStart",
                        businessInfo = it,
                        startTime = data.exposureStartTime
                    )
                )
            } ?: Logger.e(TAG, "trackerFolderExposureEndStart fail business is null")
        }
    }

    /**
     * 点击
     */
    fun trackItemClick(
        appResource: AppResource,
        params: FolderParams,
        refreshCount: Int,
        appCount: Int
    ) {
        val appName = appResource.appName()
        Logger.d(TAG, "trackerItemClick params=$params app=$appName")
        // Without a record, nothing is sent and only an error is logged.
        val business = appResource.getRecord()
        business?.let {
            val map = mutableMapOf<String, String?>().apply {
                put("tp_id", TP_ID_ITEM_TRACK)
                put("request_id", it.getRequestId())
                put("space_code", it.getSpaceCode())
                put("ad_id", it.getAdId())
                put("ad_unit_id", it.getAdUnitId())
                put("ad_request_id", it.getAdRequestId())
                put("app_type", it.getAppType().toString())
                put("folder_id", params.folderId.toString())
                put("folder_name", params.folderName)
                put("folder_position", params.folderPosition.toString())
                put("app_name", appResource.appName())
                put("app_pkg", it.getPackageName())
                // Sent one-based like the exposure event, with event_type "1" marking a click and
                // module_id fixed to "folder".
                put("app_position", (it.getAppIndex() + 1).toString())
                put("event_type", "1")
                put("tag", "0")
                put("refresh_count", refreshCount.toString())
                put("source_type", "0")
                put("ad_type", "0")
                put("app_size", "0")
                put("app_count", appCount.toString())
                put("module_id", "folder")
            }
            Logger.d(TAG, "trackerItemClick eventId=$EVENT_ITEM_TRACK map=$map")
            BusinessTrackerUtils.trackEvent(0, EVENT_ITEM_TRACK, map.toEventMap())
            // The HOS click carries only the record; no duration or start time is given.
            BusinessTrackerUtils.trackHosEvent(
                HosTrackEventParams(
                    methodName = "reportHosClick",
                    businessInfo = it
                )
            )
        } ?: Logger.e(TAG, "trackerItemClick fail business is null")
    }

    /**
     * 更多设置
     */
    fun trackMoreSetting(btnEvent: String) {
        // btnEvent is passed through unchanged as btn_event, and no record or folder fields are
        // sent.
        val map = mutableMapOf<String, String?>().apply {
            put("tp_id", TP_ID_MORE_SETTING)
            put("btn_name", "more_setting")
            put("btn_event", btnEvent)
        }
        Logger.d(TAG, "trackerMoreSetting eventId=$EVENT_TRACK map=$map")
        BusinessTrackerUtils.trackEvent(0, EVENT_TRACK, map.toEventMap())
    }

    /**
     * 刷新
     */
    fun trackRefreshButton(params: FolderParams) {
        // 序列化失败时上报空串
        val json = try {
            // A null result from toJson is also sent as an empty string.
            MoshiUtils.getAdapter(FolderParams::class.java).toJson(params) ?: ""
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$e")
            ""
        }
        val map = mutableMapOf<String, String?>().apply {
            put("tp_id", TP_ID_BTN_CLICK)
            put("btn_name", "btn_refresh")
            put("btn_event", "1")
            // The whole FolderParams travels as a single JSON string under param, rather than as
            // separate folder fields.
            put("param", json)
        }
        Logger.d(TAG, "trackerRefreshButton eventId=$EVENT_TRACK map=$map")
        BusinessTrackerUtils.trackEvent(0, EVENT_TRACK, map.toEventMap())
    }

    /** The event map as the trackers take it; a value that is not there is sent empty. */
    private fun Map<String, String?>.toEventMap(): LinkedHashMap<String, String> =
        LinkedHashMap(mapValues { it.value.orEmpty() })
}
