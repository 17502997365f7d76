/*
 * Groups two nullable lists of Link nodes that Moshi decodes from the linkList and
 * materialLinkList keys.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkInfo(
    @Json(name = "linkList")
    val linkList: List<Link>?,
    @Json(name = "materialLinkList")
    val materialLinkList: List<Link>?
)
