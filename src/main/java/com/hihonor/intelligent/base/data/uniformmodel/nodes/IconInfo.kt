/*
 * Pairs an icon's nullable IconBaseInfo and PresentInfo under JSON keys of the same names.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IconInfo(@Json(name = "iconBaseInfo")
    val iconBaseInfo: IconBaseInfo?,
    
    @Json(name = "presentInfo")
    val presentInfo: PresentInfo?)
