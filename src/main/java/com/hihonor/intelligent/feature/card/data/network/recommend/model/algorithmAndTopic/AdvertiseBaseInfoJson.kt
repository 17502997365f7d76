package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 通用推荐接口 广告基础信息
 *
 */
@JsonClass(generateAdapter = true)
data class AdvertiseBaseInfoJson(

    // 资源位类型
    @field:Json(name = "resourceType")
    val resourceType: String? = null,

    // 关联ID
    @field:Json(name = "relativeId")
    val relativeId: String? = null,

    // 来源类型
    @field:Json(name = "sourceType")
    val sourceType: String? = null,

    // banner的唯一Id
    @field:Json(name = "bannerUid")
    val bannerUid: String? = null,

    // 服务的唯一Id
    @field:Json(name = "serviceUid")
    val serviceUid: String? = null,

    // 卡片的唯一Id
    @field:Json(name = "cardUid")
    val cardUid: String? = null,

    //cp唯一id
    @field:Json(name = "cpId")
    val cpId: String? = null,

    //cpName
    @field:Json(name = "cpName")
    val cpName: String? = null,

    // 资源ID
    @field:Json(name = "resourceId")
    var resourceId: String? = null

)
