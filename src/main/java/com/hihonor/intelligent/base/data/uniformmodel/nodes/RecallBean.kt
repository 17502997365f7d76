/*
 * Holds a nullable recallType string and three optional nested objects, each read from the JSON
 * key of the same name. Moshi maps it through RecallBeanJsonAdapter, which hands the nested
 * objects to their own adapters.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 召回信息
 */
@JsonClass(generateAdapter = true)
data class RecallBean(
    @Json(name = "recallType")
    val recallType: String?,
    @Json(name = "appInfoForUpdater")
    val appInfoForUpdater: AppInfoForUpdater?,
    @Json(name = "appInfoForPreload")
    val appInfoForPreload: AppInfoForPreload?,
    @Json(name = "appInfoForAGSdk")
    val appInfoForAGSdk: AppInfoForAGSdk?
) {
    override fun toString(): String {
        return "RecallBean(recallType=$recallType, " +
                "appInfoForUpdater=$appInfoForUpdater, " +
                "appInfoForPreload=$appInfoForPreload, " +
                "appInfoForAGSdk=$appInfoForAGSdk)"
    }
}
