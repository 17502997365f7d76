/*
 * Holds one parsed record made of thirteen optional sections, each read from or written to the
 * JSON key of the same name. The nested section types have their own adapters, and
 * UniformModelJsonAdapter composes them to convert this whole object. Every property is nullable,
 * so any subset of keys can be missing from the input.
 */
package com.hihonor.intelligent.base.data.uniformmodel

import com.hihonor.intelligent.base.data.uniformmodel.nodes.AppInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.BannerInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.BaseInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.BusinessInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.CardInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.IconInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.LaunchInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.LinkInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.MonitorInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.MsgInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.RecallInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.StaticCardInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The first nine properties have no defaults, so they must be passed explicitly; the adapter
 * passes null when their key is absent. The last four are mutable with null defaults, so callers
 * can set them after parsing.
 */
@JsonClass(generateAdapter = true)
data class UniformModel(
    @Json(name = "baseInfo")
    val baseInfo: BaseInfo?,
    @Json(name = "linkInfo")
    val linkInfo: LinkInfo?,
    @Json(name = "bannerInfo")
    val bannerInfo: BannerInfo?,
    @Json(name = "iconInfo")
    val iconInfo: IconInfo?,
    @Json(name = "cardInfo")
    val cardInfo: CardInfo?,
    @Json(name = "recallInfo")
    val recallInfo: RecallInfo?,
    @Json(name = "businessInfo")
    val businessInfo: BusinessInfo?,
    @Json(name = "monitorInfo")
    val monitorInfo: MonitorInfo?,
    @Json(name = "launchInfo")
    val launchInfo: LaunchInfo?,
    @Json(name = "spaceCode")
    var spaceCode: String? = null,
    @Json(name = "appInfo")
    var appInfo: AppInfo? = null,
    @Json(name = "msgInfo")
    var msgInfo: MsgInfo? = null,
    @Json(name = "staticCardInfo")
    var staticCardInfo: StaticCardInfo? = null
)
