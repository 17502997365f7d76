/*
 * Builds ordered string maps of tracking parameters from a UniformModel for search results and
 * service links, plus helpers for a service-type label and a description text.
 * buildServiceTrackParams handles click events (eventType 1) by resolving linkInfo through
 * LinkHandler2 and merging the media_pkg, dist_pkg and landing_page values from buildLinkParams.
 * LinkedHashMap keeps insertion order, so keys come out in the order they are set. Absent model
 * fields become empty strings.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.servicecore.click.bean.Link
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.toJson

/**
 * 描述：搜索结果页埋点参数
 */
fun UniformModel.buildSearchTrackParams(eventType: Int): LinkedHashMap<String, String> {
    val linkedMap = linkedMapOf<String, String>()
    linkedMap["tp_id"] = "S81"
    linkedMap["tp_name"] = "search_page_result"
    linkedMap["event_type"] = eventType.toString()
    linkedMap["floor"] = "8"
    // Null chains collapse to "", so app_name and package_name are always present with non-null
    // values.
    linkedMap["app_name"] = cardInfo?.presentInfo?.serviceName ?: ""
    linkedMap["package_name"] = cardInfo?.belongAppInfo?.packageName ?: ""
    linkedMap["search_tab_id"] = "5"
    return linkedMap
}

/**
 * 描述：服务跳转链接相关参数
 */
fun UniformModel.buildServiceTrackParams(
    eventType: Int,
    tpId: String,
    tpName: String,
    position: Int
): LinkedHashMap<String, String> {
    // search_tab_id is the only value chosen by isMiniGameIcon; every other key is set the same
    // way for both kinds of icon.
    val searchTabId = if (isMiniGameIcon()) {
        "3"
    } else {
        "4"
    }
    val serviceId = iconInfo?.iconBaseInfo?.serviceId ?: ""
    val serviceName = iconInfo?.presentInfo?.serviceName ?: ""
    val brandName = iconInfo?.presentInfo?.brandName ?: ""
    val algoId = businessInfo?.algoInfo?.algoId ?: ""
    val algoTraceId = businessInfo?.algoInfo?.algoTraceId ?: ""
    val linkedMap = linkedMapOf(
        "tp_id" to tpId, // 页面标识
        "tp_name" to tpName, // 页面名称
        "service_id" to serviceId,
        "service_name" to serviceName,
        "brand_name" to brandName,
        "algo_id" to algoId,
        "algo_trace_id" to algoTraceId,
        "position" to position.toString(),
        "service_source" to "0",
        "event_type" to eventType.toString(),
        "floor" to "8",
        "search_tab_id" to searchTabId,
    )
    // Only the first link's SDK package is checked. package_name is added, after search_tab_id,
    // only when it equals "com.baidu.swan".
    val sdkPkg = linkInfo?.linkList?.getOrNull(0)?.sdkParam?.pkgName
    if (sdkPkg == "com.baidu.swan") {
        linkedMap["package_name"] = "com.baidu.swan"
    }

    // Link resolution runs only for eventType 1. A null linkInfo is serialized as "{}" before it
    // is passed to LinkHandler2.
    if (eventType == 1) {
        //处理跳转链接
        val result =
            LinkHandler2.handleLinkJson(AppContext.globalContext, linkInfo?.toJson() ?: "{}")
        result.link?.let { link ->
            buildLinkParams(link)?.let {
                // A missing key becomes "". When the link type is unknown, buildLinkParams returns
                // an empty map, so all three keys get "".
                linkedMap["media_pkg"] = it["media_pkg"] ?: ""
                linkedMap["dist_pkg"] = it["dist_pkg"] ?: ""
                linkedMap["landing_page"] = it["landing_page"] ?: ""
            }
        }
    }
    return linkedMap
}

/**
 * These codes are matched against link.linkType in buildLinkParams to pick dist_pkg and
 * landing_page.
 */
private const val TYPE_H5 = 1
private const val TYPE_NATIVE = 2
private const val TYPE_QUICK_APP = 3
private const val TYPE_SDK = 4

/**
 * 跳转链接相关参数
 */
fun buildLinkParams(link: Link): LinkedHashMap<String, String> {
    // media_pkg 调用方包名
    val result = linkedMapOf(
        "media_pkg" to AppContext.globalContext.packageName, // 调用端包名
    )
    // Each known type sets dist_pkg and landing_page next to media_pkg. An unknown type clears the
    // whole map, including media_pkg.
    when (link.linkType) {
        TYPE_H5 -> {
            // H5参数列表
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link.h5Param?.deepLink ?: ""))
            // dist_pkg comes from the packages that can handle a VIEW intent on the deep link. A
            // null deep link is parsed as an empty Uri.
            result["dist_pkg"] = AndroidUtil2.getPackageNamesForIntent(intent)
            result["landing_page"] = "4"
        }

        TYPE_NATIVE -> {
            // Native参数列表
            result["dist_pkg"] = link.nativeParam?.pkgName ?: ""
            result["landing_page"] = "1"
        }

        TYPE_QUICK_APP -> {
            // 快应用参数列表
            result["dist_pkg"] = link.quickAppParam?.pkgName ?: ""
            result["landing_page"] = "2"
        }

        TYPE_SDK -> {
            // SDK参数列表
            result["dist_pkg"] = link.sdkParam?.pkgName ?: ""
            // type 无法解析或为0时落地页取 3
            val isCompileJumpFlag = (NumberUtils.toIntSafely(link.sdkParam?.parameters?.type) ?: 0) == 0
            result["landing_page"] =
                if (isCompileJumpFlag) "3" else "1"
        }

        else -> result.clear()
    }
    return result
}

/**
 * 描述：获取服务类型
 */
fun UniformModel.getServiceType(): String {
    // The label depends only on isIconService; every other model becomes "cardService".
    return if (isIconService()) {
        "iconService"
    } else {
        "cardService"
    }
}

/**
 * Build service card description
 */
fun UniformModel.buildDescription(): StringBuilder {
    val categoryName: String? = iconInfo?.iconBaseInfo?.categoryInfo?.leafCategoryName
    val brief: String? = iconInfo?.presentInfo?.brief
    val description = StringBuilder()
    categoryName?.let { description.append(categoryName)}
    // The separator is added only when both parts are non-blank. For example, category "A" and
    // brief "B" give "A", the separator, then "B", while a null brief gives just "A". A blank
    // category is still appended by the line above.
    if (categoryName != null && !categoryName.isBlank() && brief != null && !brief.isBlank()) {
        description.append(AppContext.globalContext.getString(R.string.brief_splicing))
    }
    brief?.let { description.append(brief)}
    return description
}
