/*
 * Converts a feed banner item into a click log payload or a show log payload. Both converters
 * parse the item's infoId string into InfoIdJson with Moshi. They return null when infoId is null,
 * cannot be parsed or parses to null. Otherwise they fill absent ids with empty strings or the
 * default selection tag and attach the current privacy status and session id.
 */
package unnamed

import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.net.model.ClickActionJson
import com.hihonor.feed.net.model.LogClickJson
import com.hihonor.feed.net.model.LogShowJson
import com.hihonor.feed.net.model.ShowActionJson
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken

fun FeedBannerItem.toLogClickJson(
    position: String,
    isClicked: Long
): LogClickJson? {
    val actionJson =
        ClickActionJson(
            null,
            isClicked
        )
    // A null infoId skips parsing through the let. A parse error is caught as Throwable and
    // logged. Either way the elvis return ends the function with null.
    val infoIdJson =
        try {
            val type = object : TypeToken<InfoIdJson>() {}.type
            val s = infoId
            s?.let { MoshiUtils.moshiBuild.adapter<InfoIdJson>(type).fromJson(s) }
        } catch (e: Throwable) {
            Logger.e("FeedBanner FeedBannerItem to toLogClickJson error=$e")
            null
        } ?: return null
    // Empty bizStrategies and digest values are sent as null here, while the show log passes them
    // through unchanged. categoryId falls back to the default tag, but rootCategoryId keeps the
    // raw and possibly null value.
    return LogClickJson(
        infoId = infoIdJson,
        cpId = cpId ?: "",
        categoryId = categoryId ?: HiFeedServiceManager.defaultSelectionTag,
        cpRequestId = cpRequestId ?: "",
        callPosition = position,
        clickAction = actionJson,
        offPersonalRec = FeedPrivacyManager.getPersonalizedStatus(),
        logInfo = "",
        sessionId = AppSettings.getSessionId(),
        rootCategoryId = categoryId,
        bizStrategies = bizStrategies?.takeIf { it.isNotEmpty() },
        bizStrategiesDigest = bizStrategiesDigest?.takeIf { it.isNotEmpty() },
        sceneCode = "honorBoard",
    )
}

/**
 * areaPct defaults to heightat. Passing only heightat = 50 records 50 for both, and passing
 * neither records 0 for both.
 */
fun FeedBannerItem.toLogShowJson(
    position: String,
    showTime: Long,
    heightat: Long = 0,
    areaPct: Long = heightat,
): LogShowJson? {
    val actionJson =
        ShowActionJson(
            null,
            showTime,
            heightat,
            areaPct,
        )
    // Only Exception is caught here, so an Error raised while parsing propagates to the caller,
    // unlike the click converter, which catches Throwable.
    val infoIdJson =
        try {
            val type = object : TypeToken<InfoIdJson>() {}.type
            val s = infoId
            s?.let { MoshiUtils.moshiBuild.adapter<InfoIdJson>(type).fromJson(s) }
        } catch (e: Exception) {
            Logger.e("FeedBanner FeedBannerItem to LogShowJson error=$e")
            null
        } ?: return null
    return LogShowJson(
        infoId = infoIdJson,
        cpId = cpId ?: "",
        categoryId = categoryId ?: HiFeedServiceManager.defaultSelectionTag,
        cpRequestId = cpRequestId ?: "",
        callPosition = position,
        showAction = actionJson,
        offPersonalRec = FeedPrivacyManager.getPersonalizedStatus(),
        logInfo = "",
        infoClass = infoClass,
        sessionId = AppSettings.getSessionId(),
        rootCategoryId = categoryId,
        bizStrategies = bizStrategies,
        bizStrategiesDigest = bizStrategiesDigest,
        sceneCode = "honorBoard",
    )
}
