package com.hihonor.intelligent.feature.multi.scene.data.multi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 场景卡片信息
 *
 * @property brandName 品牌名称
 * @property cardId 卡片Id
 * @property cardName 卡片名称
 * @property cardSize 卡片尺寸信息
 * @property widgetInfo 卡片信息
 * @property jsInfo 卡片信息
 * @property serviceId 服务卡服务ID
 * @property serviceName 服务卡名称
 * @property size 服务卡尺寸
 * @property title 标题
 * @property type 卡片类型
 * @property pState 能力状态
 * @property clientId 客户端ID
 * @property sceneId 场景ID
 * @property sceneName 场景名称
 * @property cpId CP ID
 * @property cpName CP名称
 * @property appName 应用名称
 * @property refreshPolicy 刷新策略
 * @property sceneNo 场景no
 * @property widgetSize 卡片的大小
 */
@JsonClass(generateAdapter = true)
data class SceneCardInfoData(
    @Json(name = "brandName")
    val brandName: String? = null,
    /**
     * 卡片Id
     */
    @Json(name = "cardId")
    val cardId: String? = null,
    /**
     * 卡片名称
     */
    @Json(name = "cardName")
    val cardName: String? = null,
    /**
     * 卡片尺寸信息
     */
    @Json(name = "cardSize")
    val cardSize: String? = null,
    /**
     * 卡片详细信息
     */
    @Json(name = "jsInfo")
    val jsInfo: SceneCardJsInfoData? = null,

    @Json(name = "widgetInfo")
    val widgetInfo: SceneCardWidgetInfoData? = null,

    @Json(name = "serviceId")
    val serviceId: String? = null,
    @Json(name = "serviceName")
    val serviceName: String? = null,
    @Json(name = "size")
    val size: String? = null,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "pState")
    val pState: String? = null,
    @Json(name = "clientId")
    val clientId: String? = null,
    @Json(name = "sceneId")
    val sceneId: String? = null,
    @Json(name = "sceneName")
    val sceneName: String? = null,
    @Json(name = "cpId")
    val cpId: String? = null,
    @Json(name = "cpName")
    val cpName: String? = null,
    @Json(name = "appName")
    val appName: String? = null,
    @Json(name = "refreshPolicy")
    val refreshPolicy: RefreshPolicy? = null,

    @Json(name = "sceneNo")
    val sceneNo: String? = null,

    @Json(name = "cardInfo")
    val dynamicInfo: SceneCardDynamicInfoData? = null,

    @Json(name = "widgetType")
    val widgetType: String? = null,

    @Json(name = "widgetSize")
    val widgetSize: String? = null,
)
