/*
 * Holds four optional strings read from the JSON keys appId, key, path and type. It copies them
 * unchanged into the domain types FastAppParameters and SdkAction.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.hihonor.intelligent.base.presentation.click.SdkAction
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppParameters
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Parameters(
    @Json(name = "appId")
    val appId: String?,
    @Json(name = "key")
    val key: String?,
    @Json(name = "path")
    val path: String?,
    @Json(name = "type")
    val type: String?,
) {
    /**
     * Both conversions pass values by name, so the order of fields in each target type does not
     * matter.
     */
    fun convertFastAppParameters(): FastAppParameters {
        return FastAppParameters(
            appId = appId,
            type = type,
            path = path,
            key = key,
        )
    }

    fun convertSdkAction(): SdkAction {
        return SdkAction(
            type = type,
            appId = appId,
            path = path,
            key = key,
        )
    }
}
