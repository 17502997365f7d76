/*
 * Groups a banner's optional DpRelativeCardInfo and AdExtInfo, each mapped by @Json to a key of
 * the same name.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerExtInfo(
    @Json(name = "dpRelativeCardInfo")
    val dpRelativeCardInfo: DpRelativeCardInfo?,
    @Json(name = "adExtInfo")
    val adExtInfo: AdExtInfo?,
)
