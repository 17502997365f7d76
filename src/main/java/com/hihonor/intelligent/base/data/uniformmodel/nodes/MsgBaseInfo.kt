/*
 * Moshi model pairing nullable msgId and msgType strings, each bound to its JSON key.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MsgBaseInfo(
    @field:Json(name = "msgId")
    val msgId: String?,
    @field:Json(name = "msgType")
    val msgType: String?
)
