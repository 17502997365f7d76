package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 全文搜索结果 DTO。
 *
 * @property picIconSmallUrl 小尺寸图标 URL
 * @property serviceId 服务 ID
 * @property serviceName 服务名称
 * @property serviceKey 服务标识
 * @property recallType 召回类型
 * @property recallAppInfo 召回应用信息
 * @property id 唯一 ID
 * @property sort 排序字段
 * @property cardType 卡片类型
 * @property pkgName 包名
 * @property keyWord 搜索关键字
 * @property cornerMarkUrl 角标图标 URL
 * @property linkList 链接列表
 * @property cardList 卡片列表数据集合
 * @property brandName 品牌名称
 */
@JsonClass(generateAdapter = true)
data class FullTextSearchJson(
    @Json(name = "picIconSmallUrl") val picIconSmallUrl: String?,
    @Json(name = "serviceId") val serviceId: String?,
    @Json(name = "serviceName") val serviceName: String?,
    @Json(name = "serviceKey") val serviceKey: String?,
    @Json(name = "recallType") val recallType: Int?,
    @Json(name = "recallAppInfo") val recallAppInfo: SearchRecallAppInfo?,
    @Json(name = "id") val id: Int?,
    @Json(name = "sort") val sort: List<String>?,
    @Json(name = "cardType") val cardType: Int?,
    @Json(name = "pkgName") val pkgName: String?,
    @Json(name = "keyWord") val keyWord: String?,
    @Json(name = "cornerMarkUrl") val cornerMarkUrl: String?,
    @Json(name = "linkList") val linkList: List<SearchLinkListJson>?,
    @Json(name = "cardList") val cardList: List<SearchCardListJson>?,
    @Json(name = "brandName") val brandName: String
)
