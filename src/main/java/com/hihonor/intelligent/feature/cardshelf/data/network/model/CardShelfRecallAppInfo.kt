package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import unnamed.RecallAppInfo

/**
 * 模型层：卡片商店应用信息
 *
 * @param appId appId app在卡片商店的唯一标识
 * @param appName app名
 * @param appIconUrl 图标地址
 * @param appDisplayName app名称
 * @param packageName app的包名
 */
@JsonClass(generateAdapter = true)
data class CardShelfRecallAppInfo(
    @Json(name = "appId")
    val appId: String? = null,
    @Json(name = "appName")
    val appName: String? = null,
    @Json(name = "appIconUrl")
    val appIconUrl: String? = null,
    @Json(name = "appDisplayName")
    val appDisplayName: String? = null,
    @Json(name = "packageName")
    val packageName: String? = null
) : Serializable

/** DTO → Domain */
fun CardShelfRecallAppInfo.toDomainModel(): RecallAppInfo = RecallAppInfo(
    appId = appId,
    appName = appName,
    appIconUrl = appIconUrl,
    appDisplayName = appDisplayName,
    packageName = packageName,
)
