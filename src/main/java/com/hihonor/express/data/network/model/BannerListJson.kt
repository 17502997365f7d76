/*
 * Holds one banner group as decoded by Moshi from a server response, with every field nullable,
 * and hands the whole object to the UI model.
 */
package com.hihonor.express.data.network.model

import com.hihonor.express.presentation.ui.itemmodel.ExpressBannerModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 服务端返回的实体模型
 */
@JsonClass(generateAdapter = true)
class BannerListJson {

    /**
   * 背景连接
   */
  @Json(name = "backUrl")
    var backUrl: String? = null

    /**
   * banner列表
   */
  @Json(name = "bannerLinkVos")
    var bannerLinkVos: List<BannerLinkJson>? = null

    /**
   * 图标内容
   */
  @Json(name = "content")
    var content: String? = null

    /**
   * 唯一标识
   */
  @Json(name = "id")
    var id: String? = null

    /**
   * 标识名称
   */
  @Json(name = "name")
    var name: String? = null

    /**
   * title
   */
  @Json(name = "title")
    var title: String? = null

    /**
     * Filled from the JSON key "order", so the property name web does not match the key it is read
     * from or written to.
     */
    @Json(name = "order")
    var web: Int? = null
}

fun BannerListJson.toBannerModel(): ExpressBannerModel {
  return ExpressBannerModel(this)
}
