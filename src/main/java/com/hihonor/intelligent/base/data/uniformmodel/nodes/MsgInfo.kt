/*
 * Moshi model wrapping one required, non-null MsgBaseInfo under the key msgBaseInfo.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MsgInfo(
    @field:Json(name = "msgBaseInfo")
    val msgBaseInfo: MsgBaseInfo
)
