/*
 * Models a jump target read from JSON by Moshi and turns it into the domain FastAppAction; every
 * field is nullable, so an absent or null key simply yields null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppAction
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SkipUrl(
    @Json(name = "actionType") val actionType: String?,
    @Json(name = "appName") val appName: String?,
    @Json(name = "deepLink") val deepLink: String?,
    @Json(name = "minAndroidApiLevel") val minAndroidApiLevel: String?,
    @Json(name = "minPlatformVersion") val minPlatformVersion: String?,
    @Json(name = "minVersionCode") val minVersionCode: String?,
    @Json(name = "parameters") val parameters: Parameters?,
    @Json(name = "pkgName") val pkgName: String?
){

    /**
     * Copies the string fields across unchanged; the nested parameters object is converted twice,
     * into the action's parameters and its sdkAction, and when it is null both come out null.
     */
    fun convertFastAppAction(): FastAppAction {
        return FastAppAction(
            actionType = actionType,
            deepLink = deepLink,
            appName = appName,
            pkgName = pkgName,
            minVersionCode = minVersionCode,
            minAndroidApiLevel = minAndroidApiLevel,
            minPlatformVersion = minPlatformVersion,
            parameters = parameters?.convertFastAppParameters(),
            sdkAction = parameters?.convertSdkAction()
        )
    }
}
