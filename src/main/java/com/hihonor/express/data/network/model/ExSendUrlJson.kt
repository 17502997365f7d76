/*
 * Holds the link data for an action sent by URL, with every field nullable and null by default,
 * and maps that data to a ClickAction2.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.hihonor.express.utils.click.SdkAction
import unnamed.ClickAction2

@JsonClass(generateAdapter = true)
data class ExSendUrlJson(
    @Json(name = "deepLink") var deepLink: String? = null,
    @Json(name = "actionType") var actionType: String? = null,
    @Json(name = "appName") var appName: String? = null,
    @Json(name = "pkgName") var pkgName: String? = null,
    @Json(name = "minVersionCode") var minVersionCode: String? = null,
    @Json(name = "minAndroidApiLevel") var minAndroidApiLevel: String? = null,
    @Json(name = "minPlatformVersion") var minPlatformVersion: String? = null,
    @Json(name = "parameters") var parameters: ParameterDataJson? = null
)

/**
 * Action type "4" builds a ClickAction2 that also carries an SdkAction made from the parameters.
 * Any other type keeps its value, so "2" stays "2", while null or "" becomes "1". Only deepLink,
 * actionType, appName, pkgName and parameters are read.
 */
fun ExSendUrlJson.toClickAction(): ClickAction2 {
    return if (actionType == "4") {
        val actionType = this.actionType
        val deepLink = this.deepLink
        val appName = this.appName
        val pkgName = this.pkgName
        // If parameters is null, or type2Int yields null, the SdkAction type is 0.
        val action = SdkAction(
            parameters?.appId,
            parameters?.appId,
            parameters?.path,
            parameters?.type2Int() ?: 0
        )
        ClickAction2(actionType, deepLink, pkgName, appName, action)
    } else {
        // An empty action type falls back to "1"
        val type = if (actionType.isNullOrEmpty()) {
            "1"
        } else {
            actionType
        }
        val deepLink = this.deepLink
        val appName = this.appName
        val pkgName = this.pkgName
        ClickAction2(type, deepLink, pkgName, appName)
    }
}
