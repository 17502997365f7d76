/*
 * Builds insertion-ordered string maps of reporting parameters for service cards, covering clicks,
 * menus, exposure, errors, results, feedback and pinning. Every builder is stateless and starts
 * from fixed keys, then adds values read from the given ServiceCard, mostly with empty strings in
 * place of missing data. Exposure, click and pin builders share one rule: HOS cards add ad and
 * resource keys from extraInfo.operationResource, NATIVE cards add service_index, and other
 * channels add neither. Nothing is stored between calls, so the methods can be called in any
 * order.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.toJson
import java.util.LinkedHashMap
import org.json.JSONObject

object IconReportParams {
    /** This object, for the callers that read it as a singleton accessor. */
    val instance: IconReportParams
        get() = this

    /**
     * media_pkg is the host application's own package name, or empty while no application is set,
     * and operation_info is added only for cards that have a notice or an activity.
     */
    fun clickTypeParams(iconService: ServiceCard, isRecalled: Boolean): LinkedHashMap<String, String> {
        val map = linkedMapOf(
            "tp_id" to "H00",
            "tp_name" to "main_page",
            "floor" to "2",
            "click_type" to "1",
            "media_pkg" to (AppContext.instance.application?.packageName ?: ""),
            "dist_pkg" to "com.hihonor.servicecenter",
            "landing_page" to "1"
        )
        if (iconService.extraInfo.hasNotice || iconService.extraInfo.hasActivity) {
            val operationInfo = JSONObject()
            operationInfo.put("activityId", iconService.extraInfo.activityId)
            operationInfo.put("location", "hiboard_more")
            operationInfo.put("noticeType", iconService.extraInfo.noticeType)
            // For example, a card with hasNotice true and isRecalled false yields a JSON string
            // holding "isRecalled":"0" alongside activityId, location and noticeType.
            operationInfo.put("isRecalled", if (isRecalled) "1" else "0")
            map["operation_info"] = operationInfo.toString()
        }

        return map
    }

    /**
     * service_uid and channel_id are added only for REMOVE, and promotion_purpose is present for
     * every menu type.
     */
    fun menuTypeParams(
        menuType: CardOperation,
        iconService: ServiceCard,
        position: Int,
    ): LinkedHashMap<String, String> {
        val map = linkedMapOf(
            "tp_id" to "H00",
            "tp_name" to "main_page",
            "floor" to "2",
            "menu_type" to menuType.code,
            "package_name" to iconService.packageName(),
            "service_id" to iconService.serviceId(),
            "service_name" to iconService.name(),
            "position" to position.toString(),
            "multi_channel" to iconService.multiChannel().code
        )

        if (menuType == CardOperation.REMOVE) {
            map["service_uid"] = iconService.serviceUid()
            map["channel_id"] = "002001002000"
        }
        // The assignment inside let returns Unit, which is not null, so run executes only when
        // spaceInfo or extra is null and the key then gets an empty value.
        iconService.extraInfo.spaceInfo?.extra?.let {
            map["promotion_purpose"] = it
        } ?: run {
            map["promotion_purpose"] = ""
        }
        return map
    }

    /**
     * The duration is written as a decimal string (1500 becomes "1500"), and operation_info
     * follows the click rule for notice or activity cards but carries no isRecalled flag.
     */
    fun exposureDurationParams(
        duration: Long,
        iconService: ServiceCard,
    ): LinkedHashMap<String, String> {
        val map = linkedMapOf(
            "button_id" to "1",
            "exposure_duration" to duration.toString()
        )
        if (iconService.extraInfo.hasNotice || iconService.extraInfo.hasActivity) {
            val operationInfo = JSONObject()
            operationInfo.put("activityId", iconService.extraInfo.activityId)
            operationInfo.put("location", "hiboard_more")
            operationInfo.put("noticeType", iconService.extraInfo.noticeType)
            map["operation_info"] = operationInfo.toString()
        }
        return map
    }

    /**
     * Pairs the card's subtitle and logo URL with the current network type, a connection flag that
     * is "1" when connected and "0" otherwise, and the caller's error message.
     */
    fun errorParams(iconService: ServiceCard, errorMsg: String): LinkedHashMap<String, String> {
        val context = AppContext.instance.application
        return linkedMapOf(
            "service_id" to iconService.subtitle,
            "resource_url" to iconService.logoUrl,
            "net" to NetworkUtils.getNetworkType(context),
            "net_connect" to if (NetworkUtils.isNetworkConnected(context)) "1" else "0",
            "exception" to errorMsg
        )
    }


    /**
     * Marks an exposure with event_type "1", whereas clickParams uses "0".
     */
    fun exposureParams(index: Int, iconService: ServiceCard): LinkedHashMap<String, String> {
        val map = linkedMapOf(
            "tp_id" to "H00",
            "tp_name" to "main_page",
            "floor" to "2",
            "event_type" to "1",
            "service_source" to "0",
            "service_id" to iconService.serviceId(),
            "service_uid" to iconService.serviceUid(),
            "channel_id" to "002001002000",
            "service_name" to iconService.name(),
            "category_code" to iconService.extraInfo.categoryCode,
            "brand_name" to iconService.brandName(),
            "position" to index.toString(),
            "multi_channel" to iconService.multiChannel().code

        )
        // Each of the five HOS keys falls back to an empty string when operationResource or any
        // nested field is null, so HOS maps always hold all five.
        when (iconService.multiChannel()) {
            CardType2.HOS -> {
                val operationResource = iconService.extraInfo.operationResource
                map["ad_id"] = operationResource?.businessInfo?.adId ?: ""
                map["resource_id"] = operationResource?.baseInfo?.uniqueId ?: ""
                map["ad_request_id"] = operationResource?.businessInfo?.adRequestId ?: ""
                map["repo_info"] = operationResource?.launchInfo?.reportInfo?.toJson() ?: ""
                map["sdk_source_type"] = operationResource?.baseInfo?.resourceSource ?: ""
            }
            CardType2.NATIVE -> map["service_index"] = "${iconService.extraInfo.serviceIndex}"
            else -> {}
        }
        // A blank package name such as "  " leaves package_name out instead of writing an empty
        // value.
        if (!iconService.extraInfo.packageName.isBlank()) {
            map["package_name"] = iconService.extraInfo.packageName
        }
        map["local_req_id"] = iconService.localRequestId
        val context = AppContext.instance.application
        map["media_pkg"] = context?.packageName ?: ""
        map["dist_pkg"] = iconService.extraInfo.distPkg
        // landing_page and jump_package_source both take landingPage, and dist_pkg and
        // jump_package_name both take distPkg.
        map["landing_page"] = iconService.extraInfo.landingPage.orEmpty()
        map["jump_package_source"] = iconService.extraInfo.landingPage.orEmpty()
        map["jump_package_name"] = iconService.extraInfo.distPkg
        Logger.d(
            "icon.extraInfo.promotionPurpose ${iconService.extraInfo.spaceInfo?.extra}"
        )
        // The result is extra when it is present and an empty string otherwise, because ifEmpty
        // maps an empty extra to the same empty string.
        map["promotion_purpose"] = iconService.extraInfo.spaceInfo?.extra?.ifEmpty { "" } ?: ""
        return map
    }

    /**
     * Uses the same keys as exposureParams minus the package and landing fields, but multi_channel
     * is inserted after the channel-specific keys, so it appears later in iteration order.
     */
    fun clickParams(time: Long, index: Int, iconService: ServiceCard): LinkedHashMap<String, String> {
        val map = linkedMapOf(
            "tp_id" to "H00",
            "tp_name" to "main_page",
            "floor" to "2",
            "service_source" to "0",
            "service_id" to iconService.serviceId(),
            "service_uid" to iconService.serviceUid(),
            "channel_id" to "002001002000",
            "service_name" to iconService.name(),
            "category_code" to iconService.extraInfo.categoryCode,
            "brand_name" to iconService.brandName(),
            "position" to index.toString(),
            "event_type" to "0"
        )
        when (iconService.multiChannel()) {
            CardType2.HOS -> {
                val operationResource = iconService.extraInfo.operationResource
                map["ad_id"] = operationResource?.businessInfo?.adId ?: ""
                map["resource_id"] = operationResource?.baseInfo?.uniqueId ?: ""
                map["ad_request_id"] = operationResource?.businessInfo?.adRequestId ?: ""
                map["repo_info"] = operationResource?.launchInfo?.reportInfo?.toJson() ?: ""
                map["sdk_source_type"] = operationResource?.baseInfo?.resourceSource ?: ""
            }
            CardType2.NATIVE -> map["service_index"] = "${iconService.extraInfo.serviceIndex}"
            else -> {}
        }
        map["multi_channel"] = iconService.multiChannel().code
        if (!iconService.extraInfo.packageName.isBlank()) {
            map["package_name"] = iconService.extraInfo.packageName
        }
        map["local_req_id"] = iconService.localRequestId

        map["promotion_purpose"] = iconService.extraInfo.spaceInfo?.extra?.ifEmpty { "" } ?: ""
        return map
    }

    /**
     * Takes no card data: the map is the same on every call.
     */
    fun rttParams(): LinkedHashMap<String, String> {
        return linkedMapOf(
            "region" to "1",
            "type" to "minus_quik_list_rtt"
        )
    }

    /**
     * action_data appears only when resultCode is exactly "0", with a null code reported as empty;
     * for example, resultCode "1" produces no action_data key.
     */
    fun resultParams(resultCode: String, code: String?, iconService: ServiceCard): LinkedHashMap<String, String> {
        val map = linkedMapOf(
            "area_code" to "2",
            "result_code" to resultCode,
        )
        if (resultCode == "0") {
            map["action_data"] = code ?: ""
        }
        map["service_id"] = iconService.serviceId()
        map["service_name"] = iconService.name()
        map.put("local_req_id", iconService.localRequestId)

        // repo_info is added only when reportInfo exists, with no empty fallback as in the
        // exposure builders.
        val operationResource = iconService.extraInfo.operationResource
        operationResource?.launchInfo?.reportInfo?.let {
            map["repo_info"] = it.toJson()
        }
        return map
    }

    /**
     * dialog_event carries reasonType, and the card details are packed into a single JSON string
     * under extra.
     */
    fun feedbackParams(
        index: Int,
        reasonType: String,
        iconService: ServiceCard,
    ): LinkedHashMap<String, String> {
        val map = linkedMapOf(
            "dialog_id" to "7",
            "dialog_name" to "fastapp_negative_feedback",
            "dialog_event" to reasonType
        )
        val json = JSONObject()

        json.put("feedbackReason", iconService.extraInfo.feedbackReason)
        json.put("serviceId", iconService.serviceId())
        json.put("packageName", iconService.packageName())

        // Because dialog_event holds reasonType, position and multi_channel enter the JSON only
        // when reasonType is "1".
        if (map["dialog_event"] == "1") {
            json.put("position", index)
            json.put("multi_channel", iconService.multiChannel().code?:"")
        }

        if (iconService.multiChannel() == CardType2.HOS) {
            // Android's JSONObject.put drops the key when given null, so ad_id is missing for a
            // null adId, whereas ad_request_id falls back to an empty string.
            json.put("ad_id", iconService.extraInfo.operationResource?.businessInfo?.adId)
            json.put("ad_request_id", iconService.extraInfo.operationResource?.businessInfo?.adRequestId?:"")
        }

        map["extra"] = json.toString()
        return map
    }

    /**
     * Produces the same keys, in the same order and under the same conditions, as resultParams.
     */
    fun resultDataParams(resultCode: String, code: String?, iconService: ServiceCard): LinkedHashMap<String, String> {
        val map = linkedMapOf(
            "area_code" to "2",
            "result_code" to resultCode,
        )
        if (resultCode == "0") {
            map["action_data"] = code ?: ""
        }
        map["service_id"] = iconService.serviceId()
        map["service_name"] = iconService.name()
        map.put("local_req_id", iconService.localRequestId)

        val operationResource = iconService.extraInfo.operationResource
        operationResource?.launchInfo?.reportInfo?.let {
            map["repo_info"] = it.toJson()
        }
        return map
    }

    /**
     * The errorCode argument is stored under the key extra.
     */
    fun actionParams(eventType: String, errorCode: String): LinkedHashMap<String, String> {
        return linkedMapOf(
            "action_local" to "2",
            "action_event" to eventType,
            "extra" to errorCode
        )
    }

    /**
     * Marks a pin or unpin action with event_type "2" and then adds the same card and channel keys
     * as exposureParams.
     */
    fun fixedMenuParams(
        index: Int,
        iconService: ServiceCard,
        unLock: Boolean,
        lock: Boolean,
    ): LinkedHashMap<String, String> {
        val map = linkedMapOf(
            "tp_id" to "H00",
            "tp_name" to "main_page",
            "floor" to "2",
            "service_source" to "0",
            "event_type" to "2"
        )
        if (unLock) {
            map["menu_fixed_button"] = "0"
        }
        // When unLock and lock are both true, this later write wins and the value is "1"; when
        // both are false, menu_fixed_button is absent.
        if (lock) {
            map["menu_fixed_button"] = "1"
        }
        map["service_id"] = iconService.serviceId()
        map["service_name"] = iconService.name()
        map["category_code"] = iconService.extraInfo.categoryCode
        map["brand_name"] = iconService.brandName()
        map["position"] = index.toString()
        map["multi_channel"] = iconService.multiChannel().code

        when (iconService.multiChannel()) {
            CardType2.HOS -> {
                val operationResource = iconService.extraInfo.operationResource
                map["ad_id"] = operationResource?.businessInfo?.adId ?: ""
                map["resource_id"] = operationResource?.baseInfo?.uniqueId ?: ""
                map["ad_request_id"] = operationResource?.businessInfo?.adRequestId ?: ""
                map["repo_info"] = operationResource?.launchInfo?.reportInfo?.toJson() ?: ""
                map["sdk_source_type"] = operationResource?.baseInfo?.resourceSource ?: ""
            }
            CardType2.NATIVE -> map["service_index"] = "${iconService.extraInfo.serviceIndex}"
            else -> {}
        }
        if (!iconService.extraInfo.packageName.isBlank()) {
            map["package_name"] = iconService.extraInfo.packageName
        }
        map["local_req_id"] = iconService.localRequestId
        // The log prints "Null" for a missing extra, while the map below receives an empty string.
        Logger.d(
            "iconfixedMenuParams ${iconService.extraInfo.spaceInfo?.extra ?: "Null"}"
        )

        map["promotion_purpose"] = iconService.extraInfo.spaceInfo?.extra ?: ""
        return map
    }
}
