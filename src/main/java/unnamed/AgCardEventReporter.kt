/*
 * Builds string-keyed parameter maps from card and app details and sends each one as a single
 * analytics event through AnalyticsDelegate.trackEvent, with a different event code for each
 * method. Click, status and monitor reports send flat maps of app and ad fields, and null fields
 * become empty strings. Exposure and result reports also pack the app list into a JSON array
 * string with one object per app. Exposure wraps that array, together with card state, in a
 * CardMap that Moshi serializes. The object holds no state, so the methods can be called in any
 * order.
 */
package unnamed

import com.hihonor.intelligent.feature.agcard.domain.model.AgCardAppInfo
import com.hihonor.intelligent.feature.agcard.domain.model.CardMap
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Advertising & card analytics reporter.
 */
object AgCardEventReporter {

    /**
     * Turns two optional flags into a code, and a true positive flag wins: (true, true) gives "1",
     * (false, true) gives "0", and (null, false) or (false, false) give "2".
     */
    fun boolToCode(positive: Boolean?, negative: Boolean?): String {
        return when {
            positive == true -> "1"
            negative == true -> "0"
            else -> "2"
        }
    }

    fun reportCardClick(
        requestId: String,
        errorCode: String,
        sourceType: String,
        spaceCode: String,
        appInfo: AgCardAppInfo
    ) {
        // linkedMapOf keeps insertion order, so parameters reach trackEvent in the order they are
        // put; orEmpty sends nullable app fields as empty strings instead of dropping them.
        val params = linkedMapOf<String, String>().apply {
            put("request_id", requestId)
            put("error_code", errorCode)
            put("source_type", sourceType)
            put("app_id", appInfo.appId.orEmpty())
            put("pkg_name", appInfo.packageName.orEmpty())
            put("app_name", appInfo.appName.orEmpty())
            put("app_type", appInfo.appType.orEmpty())
            put("space_code", spaceCode)

            put("ad_id", appInfo.adId.orEmpty())
            put("ad_unit_id", appInfo.adUnitId.orEmpty())
            put("ad_request_id", appInfo.adRequestId.orEmpty())
            put("promote_target", appInfo.promoteTarget.orEmpty())
        }
        AnalyticsDelegate.trackEvent(
            0,
            "880503010051",
            params
        )
    }

    fun reportCardExposure(
        mCardInfo: CardInfo4?,
        exposureDuration: Long? = null,
        mExposedAppList: List<AgCardAppInfo>?,
        jumpTarget: String?,
        cardStatus: String?,
        header: Boolean?,
        clickArea: String? = null,
        eventType: String? = null,
        errorCode: String? = null,
        status: String,
        appStatus: String? = null
    ) {
        // Card fields fall back to empty strings when mCardInfo is null. event_type,
        // exposure_duration and click_area are added only when given, and error_code and
        // card_param are added last, further down.
        val params = linkedMapOf<String, String>().apply {
            put("tp_id", "H00")
            put("card_id", mCardInfo?.cardId() ?: "")
            put("card_name", mCardInfo?.cardName() ?: "")
            put("card_type", mCardInfo?.type() ?: "")
            put("status", status)

            put("card_size", mCardInfo?.size() ?: "")
            eventType?.let { put("event_type", it) }
            exposureDuration?.let { put("exposure_duration", it.toString()) }
            clickArea?.let { put("click_area", it) }
        }


        val itemsArray = JSONArray()
        mExposedAppList?.forEach { itemData ->
            val itemObj = JSONObject().apply {
                // org.json's put removes the key when the value is null, so null app fields, and
                // app_status when appStatus is null, are left out of the item rather than written
                // as empty strings.
                put("app_id", itemData.appId)
                put("pkg_name", itemData.packageName)
                put("app_name", itemData.appName)
                put("app_type", itemData.appType)
                // Every item gets the same space code, looked up from the card size, or from an
                // empty size when mCardInfo is null.
                put("space_code", AgCardConfigProvider.getSpaceCode(mCardInfo?.size() ?: ""))
                put("app_status", appStatus)

                put("ad_id", itemData.adId)
                put("ad_unit_id", itemData.adUnitId)
                put("ad_request_id", itemData.adRequestId)
                put("promote_target", itemData.promoteTarget)
            }
            itemsArray.put(itemObj)
        }

        val cardParamObj = CardMap(
            cardStatus,
            when {
                // The header flag becomes "1" or "0", or an empty string when null, unlike
                // boolToCode, which gives "2" in the unknown case.
                header == true -> "1"
                header == false -> "0"
                else -> ""
            },
            jumpTarget,
            mExposedAppList?.size.toString(),
            itemsArray.toString()
        )
        // A serialization failure is logged and leaves card_param empty instead of throwing; a
        // null result from toJson is also sent as empty.
        val cardParamJsonString = try {
            MoshiUtils.getAdapter(CardMap::class.java).toJson(cardParamObj) ?: ""
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$e")
            ""
        }

        params["card_param"] = cardParamJsonString

        // Assigning through params[...] yields Unit, not null, so the elvis branch runs only when
        // errorCode is null; either way error_code is always present, and it is empty when not
        // given.
        errorCode?.let { params["error_code"] = it } ?: params.put(
            "error_code",
            ""
        )

        AnalyticsDelegate.trackEvent(
            0,
            "880503010052",
            params
        )
    }

    fun reportCardResult(
        requestId: String,
        stage: String,
        formatSize: String,
        resultCode: String? = null,
        errorCode: String? = null,
        trackId: String? = null,
        data: List<AgCardAppInfo>? = null
    ) {
        val params = linkedMapOf<String, String>().apply {
            put("request_id", requestId)
            put("stage", stage)

            // When resultCode is null or empty, the apply block stops here and the event carries
            // only request_id and stage; for example reportCardResult("r1", "load", "m") sends
            // just those two keys.
            if (resultCode.isNullOrEmpty()) return@apply

            val itemsArray = JSONArray()
            data?.forEach { itemData ->
                val itemObj = JSONObject().apply {
                    put("app_id", itemData.appId)
                    put("pkg_name", itemData.packageName)
                    put("app_name", itemData.appName)
                    put("app_type", itemData.appType)
                    put("space_code", AgCardConfigProvider.getSpaceCode(formatSize))
                    put("ad_id", itemData.adId)
                    put("ad_unit_id", itemData.adUnitId)
                    put("ad_request_id", itemData.adRequestId)
                    put("promote_target", itemData.promoteTarget)
                }
                itemsArray.put(itemObj)
            }

            put("result_code", resultCode)
            put("error_code", errorCode ?: "")
            put("source_type", trackId ?: "")
            // item_count falls back to 0 when data is null, and a null list leaves items as "[]".
            put("item_count", (data?.size ?: 0).toString())
            put("items", itemsArray.toString())
        }
        AnalyticsDelegate.trackEvent(
            0,
            "880503010050",
            params
        )
    }


    fun reportCardStatus(data: AgCardAppInfo?, status: Int) {
        // Nothing is sent for a null app or for status 5; any other status is sent as its decimal
        // string.
        if (data == null) {
            return
        }
        if (status == 5) {
            return
        }

        val params = linkedMapOf<String, String>().apply {
            put("request_id", data.requestId.orEmpty())
            put("status", status.toString())
            put("source_type", data.trackingId.orEmpty())
            put("app_id", data.appId.orEmpty())
            put("pkg_name", data.packageName.orEmpty())
            put("app_name", data.appName.orEmpty())
            put("app_type", data.appType.orEmpty())

            put("ad_id", data.adId.orEmpty())
            put("ad_unit_id", data.adUnitId.orEmpty())
            put("ad_request_id", data.adRequestId.orEmpty())
            put("promote_target", data.promoteTarget.orEmpty())
        }

        AnalyticsDelegate.trackEvent(
            0,
            "880503010049",
            params
        )
    }



    fun reportMonitorEvent(
        data: AgCardAppInfo,
        monitorType: String,
        errorCode: String,
        cardSize: String
    ) {
        // Unlike the click report, this sends no app_type, and space_code comes from cardSize
        // through AgCardConfigProvider.
        val params = linkedMapOf<String, String>().apply {
            put("source_type", data.trackingId.orEmpty())
            put("request_id", data.requestId.orEmpty())
            put("monitor_type", monitorType)
            put("error_code", errorCode)
            put("app_id", data.appId.orEmpty())
            put("pkg_name", data.packageName.orEmpty())
            put("app_name", data.appName.orEmpty())
            put("space_code", AgCardConfigProvider.getSpaceCode(cardSize))
            put("ad_id", data.adId.orEmpty())
            put("ad_unit_id", data.adUnitId.orEmpty())
            put("ad_request_id", data.adRequestId.orEmpty())
            put("promote_target", data.promoteTarget.orEmpty())
        }

        AnalyticsDelegate.trackEvent(
            0,
            "880503010053",
            params
        )
    }
}
