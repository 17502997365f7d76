/*
 * Builds key-value maps of ad exposure, request and dialog data and sends each one to a tracker
 * under a fixed event ID. Failed exposures all go through trackExposureFailed. The unused-app and
 * no-match reporters call it once per item, passing their own error code and that item's request
 * ID. It reports to BusinessTrackerUtils.trackEvent and then to trackHosEvent with the same map.
 * The dialog path turns a map into one string field through buildDialogParam. No state is kept
 * between calls.
 */
package unnamed

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.magiclibrary.appmanager.domain.model.hos.HosResourceTrackData
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils

object BusinessTrackUtil {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: BusinessTrackUtil
        get() = this

    /**
     * 曝光失败埋点
     * */
    fun trackExposureFailed(businessInfo: AdBannerInfo?, errCode: String, reqId: String? = null) {
        // A null info is dropped silently, so neither tracker call fires.
        if (businessInfo == null) {
            return
        }
        // linkedMapOf keeps insertion order, so the logged and reported maps list their keys in
        // the order they are set below.
        val map = linkedMapOf<String, String>()
        // An explicit reqId wins over the info's own request ID; the two list reporters pass each
        // item's getRequestId().
        map["request_id"] = reqId ?: businessInfo.getRequestId()
        map["space_code"] = businessInfo.getSpaceCode()
        // from_space_code is added only when extras exist and hold a fromSpaceCode string;
        // otherwise the key is absent rather than empty.
        businessInfo.getExtras()?.getString("fromSpaceCode")?.let {
            //标识来源空间位
            map["from_space_code"] = it
        }
        map["ad_id"] = businessInfo.getAdId()
        map["ad_unit_id"] = businessInfo.getAdUnitId()
        map["ad_request_id"] = businessInfo.getAdRequestId()
        map["app_pkg"] = businessInfo.getPackageName()
        map["error_code"] = errCode
        //source_type	是	脑力广告和非脑力广告标识
        map["source_type"] = (if (businessInfo.getBannerTitle() == "business_from_type_brain_ad") "1" else "0")
        //ad_type	是	广告类型
        val adType = if (businessInfo.getAppType() == 3) "0" else "1"
        map["ad_type"] = adType
        //app_size	是	尺寸
        //XS入口为1，其余为0
        val appSize = if (businessInfo.getBannerSize() == "XS") "1" else "0"
        map["app_size"] = appSize
        Logger.d("BUSINESS_CATEGORY_FOLDER", "BusinessTrackUtil exposureFailedTrackEvent map=$map")
        BusinessTrackerUtils.trackEvent(
            0,
            "887801010007",
            map
        )
        // The same map is passed as extrasData, so the second report carries every field sent in
        // the first.
        BusinessTrackerUtils.trackHosEvent(
            HosTrackEventParams(
                methodName = "reportHosExposureFailed",
                businessInfo = businessInfo,
                errorCode = errCode,
                extrasData = map
            )
        )
    }

    /**
     * 拼装dialog埋点参数
     * */
    fun buildDialogParam(appResource: AppResource2, businessInfo: AdBannerInfo): String {
        // hashMapOf does not keep insertion order, so the pairs in the returned string need not
        // appear in the order set here.
        val map = hashMapOf<String, String>()
        map["app_pkg"] = appResource.packageName()
        map["space_code"] = businessInfo.getSpaceCode()
        map["ad_id"] = businessInfo.getAdId()
        map["ad_unit_id"] = businessInfo.getAdUnitId()
        map["ad_request_id"] = businessInfo.getAdRequestId()
        // With no anchor view, dialog_type is an empty string rather than absent.
        val dialogType = businessInfo.getAnchorView()?.getTitle() ?: ""
        map["dialog_type"] = dialogType
        businessInfo.getAnchorView()?.let {
            // is_auto_d is set to "1" only for a visible anchor; otherwise the key is left out,
            // never set to "0".
            if (it.isVisible()) {
                map["is_auto_d"] = "1"
            }
        }
        // The result is Map.toString in the form {key=value, key=value}, which trackDialogEvent
        // stores whole as the single param value.
        return map.toString()
    }

    /**
     * dialog弹窗埋点
     * */
    fun trackDialogEvent(appResource: AppResource2, businessInfo: AdBannerInfo) {
        val map = linkedMapOf<String, String>()
        map["dialog_id"] = "1"
        map["dialog_event"] = "0"
        map["param"] = buildDialogParam(appResource, businessInfo)
        // If the container yields no tracker agent, the safe call skips the event without logging.
        val trackerAgent = ServiceContainer.Companion.getInstance().getTrackerAgent()
        trackerAgent?.trackEvent(
            0,
            "887801010012",
            map
        )
    }

    /**
     * 上报匹配上但未使用的业务应用
     * */
    fun trackUnUsedBusinessApps(unUsedApps: Map<Int, List<AdBusinessInfo>>) {
        Logger.d("BusinessTrackUtil",
            "trackEventMatchUnUsedBusinessApps unUsedApps.size=${unUsedApps.size}")
        // The size is logged before this check, so an empty map still leaves a log line.
        if (unUsedApps.isEmpty()) {
            return
        }
        // Map keys are ignored and every entry of every list is reported separately with error
        // code 1002; two lists of three apps give six reports.
        unUsedApps.forEach {
            it.value.forEach { busApp ->
                Logger.d("BusinessTrackUtil",
                    "busApp pkgName=${busApp.getPackageName()} spaceCode=${busApp.getSpaceCode()}")
                trackExposureFailed(
                    busApp,
                    "1002",
                    busApp.getRequestId()
                )
            }
        }
    }

    /**
     * 上报拥有业务空间位，但是没有匹配上的应用
     * */
    fun trackNoMatchBusinessApps(noMatchBusinessApps: List<AdBusinessInfo>) {
        Logger.d("BusinessTrackUtil",
            "trackEventNoMatchBusinessApps noMatchBusinessApps.size=${noMatchBusinessApps.size}")
        // An empty list is logged with size 0 and sends nothing; otherwise each item is reported
        // once with error code 20013.
        if (noMatchBusinessApps.isEmpty()) {
            return
        }
        noMatchBusinessApps.forEach {
            trackExposureFailed(
                it,
                "20013",
                it.getRequestId()
            )
        }
    }

    /**
     * 脑力广告请求，上报请求到的空间位
     * */
    fun trackRequestSpaces(requestId: String, spaceInfoList: List<String>, sourceType: Int) {
        val map = linkedMapOf<String, String>()
        map["request_id"] = requestId
        // List.toString sends the codes as one bracketed, comma-separated string.
        map["space_codes"] = spaceInfoList.toString()
        //source_type	是	脑力广告和非脑力广告标识
        map["source_type"] = sourceType.toString()
        BusinessTrackerUtils.trackEvent(0, "887801010005", map)
    }

    /**
     * 校验是否匹配上资产/是否校验成功
     * */
    fun trackRequestFailed(requestId: String, spaceCode: String, resultCode: Int, sourceType: Int) {
        val map = linkedMapOf<String, String>()
        map["request_id"] = requestId
        map["space_code"] = spaceCode
        // result_code is fixed at -1 and the caller's resultCode goes into error_code;
        // trackAdRequestResult uses the same event ID with result_code 0.
        map["result_code"] = "-1"
        map["error_code"] = resultCode.toString()
        //source_type	是	脑力广告和非脑力广告标识
        map["source_type"] = sourceType.toString()
        BusinessTrackerUtils.trackEvent(0, "887801010006", map)
    }

    /**
     * 拉卡结果列表上报
     * */
    fun trackAdRequestResult(
        requestId: String,
        spaceCode: String?,
        resources: List<OperationResource>?,
        sourceType: Int,
        fromSpaceCode: String? = null
    ) {
        val map = linkedMapOf<String, String>()
        map["request_id"] = requestId
        map["space_code"] = spaceCode ?:""
        fromSpaceCode?.let {
            //标识来源空间位
            map["from_space_code"] = it
        }
        //source_type	是	脑力广告和非脑力广告标识
        map["source_type"] = sourceType.toString()
        //result_code -> 0 成功
        map["result_code"] = "0"
        // Null resources count as zero ads.
        map["ad_count"] = (resources?.size ?: 0).toString()
        var hosResourceTracks: MutableList<String>? = null
        resources?.let {
            // Each resource becomes one JSON string of its IDs, size and type; null IDs become
            // empty strings.
            hosResourceTracks = resources.map {
                val trackData = HosResourceTrackData(
                    adId = it.getBusinessInfo().adId ?: "",
                    adUnitId = it.getBusinessInfo().adUnitId ?: "",
                    adRequestId = it.getBusinessInfo().adRequestId ?: "",
                    //app_size	是	尺寸
                    //XS入口为1，其余为0
                    appSize = if (it.getBannerInfo().getBannerSize() == "XS") "1" else "0",
                    //ad_type	是	广告类型
                    adType = if (it.isDownloadRecommend()) "0" else "1"
                )
                // A serialization error is logged and gives an empty string for that item, so the
                // list keeps one entry per resource.
                try {
                    MoshiUtils.getAdapter(HosResourceTrackData::class.java).toJson(trackData) ?: ""
                } catch (e: Exception) {
                    Logger.e("MoshiUtils", "toJson,error Exception!$e")
                    ""
                }
            } as? MutableList<String>
        }
        // With null resources the list is never built and item_list holds the text null; otherwise
        // it holds the JSON strings in brackets.
        map["item_list"] = hosResourceTracks.toString()
        BusinessTrackerUtils.trackEvent(
            0,
            "887801010006",
            map
        )
    }
}
