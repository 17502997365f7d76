/*
 * Builds search-result display text and flat string maps of tracking fields for UniformModel
 * results and their click links. The icon-service map always carries fixed floor and source fields
 * plus model ids. Only for event type 1 does it parse the model's link info through LinkParser and
 * merge in landing fields from Link.getLandingInfo. The card-service map is built from the card's
 * present and app info alone.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import android.content.Intent
import android.net.Uri
import com.hihonor.hiboard.feature_search.R
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.servicecore.click.bean.Link
import com.hihonor.servicecore.utils.toJson
import unnamed.AppContextHolder
import unnamed.IntentHelper
import recall.LinkParser
import recall.UniformModelUtils

/**
 * Appends the category name, then the brief, and adds the separator string only when both are
 * non-blank; a category "Food" with a blank brief gives "Food" with no separator.
 */
internal fun UniformModel.brandNameBrief(): StringBuilder {
    val stringBuilder = StringBuilder()
    val categoryName = iconInfo?.iconBaseInfo?.categoryInfo?.name
    val brief = iconInfo?.presentInfo?.description
    if (categoryName != null) {
        stringBuilder.append(categoryName)
    }
    if (!categoryName.isNullOrBlank() && !brief.isNullOrBlank()) {
        stringBuilder.append(AppContextHolder.context.getString(R.string.brief_splicing))
    }
    if (brief != null) {
        stringBuilder.append(brief)
    }

    return stringBuilder
}

internal fun UniformModel.itemType(): String {
    return if (UniformModelUtils.isIconService(this)) "iconService" else "cardService"
}

internal fun UniformModel.createIconServiceEventMap(
    eventType: Int,
    tpId: String,
    tpName: String,
    position: Int,
): LinkedHashMap<String, String> {
    // Special tabs report search tab "3"; all other icon results report "4".
    val searchTabId = if (UniformModelUtils.isSpecialTab(this)) "3" else "4"
    val map = linkedMapOf<String, String>(
        "tp_id" to tpId,
        "tp_name" to tpName,
        "service_id" to this.iconInfo?.iconBaseInfo?.serviceId.orEmpty(),
        "service_name" to this.iconInfo?.presentInfo?.serviceName.orEmpty(),
        "brand_name" to this.iconInfo?.presentInfo?.brandName.orEmpty(),
        "algo_id" to this.businessInfo?.algoInfo?.algoId.orEmpty(),
        "algo_trace_id" to this.businessInfo?.algoInfo?.algoTraceId.orEmpty(),
        "position" to position.toString(),
        "service_source" to "0",
        "event_type" to eventType.toString(),
        "floor" to "8",
        "search_tab_id" to searchTabId,
    )
    // Only the first link's SDK package is checked, and package_name is added only on this match.
    if (this.linkInfo?.links?.getOrNull(0)?.sdkParam?.pkgName == "com.baidu.swan") {
        map["package_name"] = "com.baidu.swan"
    }
    // Landing fields are added only for event type 1; a null linkInfo is parsed as "{}".
    if (eventType == 1) {
        val linkResult = LinkParser.parse(
            AppContextHolder.context,
            this.linkInfo?.toJson() ?: "{}",
        )
        val link = linkResult.link
        if (link != null) {
            val linkInfo = link.getLandingInfo()
            map["media_pkg"] = linkInfo["media_pkg"] ?: ""
            map["dist_pkg"] = linkInfo["dist_pkg"] ?: ""
            map["landing_page"] = linkInfo["landing_page"] ?: ""
        }
    }
    return map
}

internal fun UniformModel.createCardServiceEventMap(
    eventType: Int,
): LinkedHashMap<String, String> {
    // Card results always report tp_id "S81" and search tab "5", whatever the model holds.
    return linkedMapOf(
        "tp_id" to "S81",
        "tp_name" to "search_page_result",
        "event_type" to eventType.toString(),
        "floor" to "8",
        "app_name" to this.cardInfo?.presentInfo?.serviceName?.orEmpty().orEmpty(),
        "package_name" to this.cardInfo?.belongAppInfo?.packageName.orEmpty(),
        "search_tab_id" to "5",
    )
}

internal fun Link.getLandingInfo(): LinkedHashMap<String, String> {
    // media_pkg is set before the branch so every known link type reports the host app package.
    val landingInfo = linkedMapOf<String, String>("media_pkg" to AppContextHolder.context.packageName)
    // Types 1 to 4 map to landing pages "4", "1", "2", and "3" or "1"; type 1 resolves dist_pkg
    // from a VIEW intent on the H5 deep link.
    when (this.linkType) {
        1 -> {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(this.h5Param?.deepLink ?: ""))
            landingInfo["dist_pkg"] = IntentHelper.resolvePackageName(intent)
            landingInfo["landing_page"] = "4"
        }

        2 -> {
            landingInfo["dist_pkg"] = this.nativeParam?.pkgName.orEmpty()
            landingInfo["landing_page"] = "1"
        }

        3 -> {
            landingInfo["dist_pkg"] = this.quickAppParam?.pkgName.orEmpty()
            landingInfo["landing_page"] = "2"
        }

        4 -> {
            landingInfo["dist_pkg"] = this.sdkParam?.pkgName.orEmpty()
            // A missing SDK type counts as 0, giving landing page "3".
            landingInfo["landing_page"] = if ((this.sdkParam?.parameters?.type?.toInt() ?: 0) == 0) "3" else "1"
        }

        else -> {
            // Unknown types return an empty map, so the caller writes empty strings for all three
            // landing fields.
            landingInfo.clear()
        }
    }
    return landingInfo
}
