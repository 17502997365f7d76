package com.hihonor.express.domain.model

import com.squareup.moshi.JsonClass

/**
 * 快递源：物流公司名称、图标、品牌与服务城市
 */
@JsonClass(generateAdapter = true)
data class ExpressSourceModel(
    val name: String? = null,
    val icon: ExpressSourceIconModel? = null,
    val cpBrand: String? = null,
    val cities: List<ExpressSourceCitysModel>? = null
)

/**
 * 物流公司三种尺寸的图标
 */
data class ExpressSourceIconModel(
    val small: ExpressSourceIconBeanModel? = null,
    val medium: ExpressSourceIconBeanModel? = null,
    val large: ExpressSourceIconBeanModel? = null
)

/**
 * 物流公司icon详细信息
 */
data class ExpressSourceIconBeanModel(
    val url: String? = null,
    val widthPixels: String? = null,
    val heightPixels: String? = null,
    val integritySign: String? = null
)

/**
 * 服务城市
 */
data class ExpressSourceCitysModel(
    val adCode: String? = null,
    val name: String? = null
)
