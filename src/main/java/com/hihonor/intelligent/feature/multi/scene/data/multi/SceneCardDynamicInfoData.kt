/*
 * Holds an optional instanceId string that Moshi reads from and writes to JSON.
 */
package com.hihonor.intelligent.feature.multi.scene.data.multi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SceneCardDynamicInfoData(
    @Json(name = "instanceId") val instanceId: String? = null
)
