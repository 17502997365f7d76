package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.base.data.uniformmodel.nodes.ReportInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 卡片项服务信息
 *
 */
@JsonClass(generateAdapter = true)
data class ServiceJson(

    @Json(name = "serviceId") val serviceId: String,

    @Json(name = "serviceName") val serviceName: String? = null,

    @Json(name = "brief") val brief: String? = null,

    @Json(name = "needLogin") val needLogin: Int? = null,

    @Json(name = "serviceKey") val serviceKey: String? = null,

    @Json(name = "adaptUserType") val adaptUserType: Int? = null,

    @Json(name = "picIconSmallUrl") val picIconSmallUrl: String? = null,

    @Json(name = "card") val card: CardJson? = null,

    @Json(name = "operationInfo") val operationInfo: OperationInfoJson? = null,

    @Json(name = "menus") val menus: List<MenusJson>? = null,

    @Json(name = "pstate") val pstate: String? = null,

    @Json(name = "recallType") val recallType: Int? = null,

    @Json(name = "recallAppInfo") val recallAppInfo: CardShelfRecallAppInfo? = null,

    @Json(name = "categoryCode") var categoryCode: String? = null,

    @Json(name = "reportInfo") val reportInfo: ReportInfo? = null,

    @Json(name = "uniformModelJson") var uniformModelJson: UniformModel? = null

)
