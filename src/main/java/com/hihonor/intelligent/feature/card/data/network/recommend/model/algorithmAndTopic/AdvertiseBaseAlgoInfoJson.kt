package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 通用推荐接口 广告算法信息
 *
 */
@JsonClass(generateAdapter = true)
data class AdvertiseBaseAlgoInfoJson(

    //服务端链路ID
    @field:Json(name = "algoTraceId")
    val algoTraceId: String? = null,

    //算法ID
    @field:Json(name = "algoId")
    val algoId: String? = null,

    //算法分组ID
    @field:Json(name = "algoGroupId")
    val algoGroupId: String? = null

)
