package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 统一模型节点类AppInfoForPreload
 *
 */
@JsonClass(generateAdapter = true)
data class AppInfoForPreload(
    /**
     * 应用的包名
     */
    @Json(name = "appPkgName")
    val appPkgName: String?,
    /**
     * 应用的落地页
     */
    @Json(name = "landingPageUrl")
    val landingPageUrl: String?,
    /**
     * 召回后拉起deep link信息
     */
    @Json(name = "deepLinkAfterRecall")
    val deepLinkAfterRecall: DeepLinkAfterRecall?
)
