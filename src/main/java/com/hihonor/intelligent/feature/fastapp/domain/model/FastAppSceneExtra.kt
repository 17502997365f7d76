package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FastAppSceneExtra(
    @Json(name = "clientId")
    var clientId: String? = null,
    @Json(name = "sceneId")
    var sceneId: String? = null,
    @Json(name = "sceneName")
    var sceneName: String? = null,
    /**
     * 应用名
     */
    @Json(name = "appName")
    var appName: String? = null,
    @Json(name = "sceneNo")
    var sceneNo: String? = null,
)
