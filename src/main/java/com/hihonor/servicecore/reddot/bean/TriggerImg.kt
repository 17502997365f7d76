/*
 * Holds one nullable string, read from and written to the realFileUrl JSON key.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TriggerImg(
    /**
     * 图片的文件地址
     */
    @Json(name = "realFileUrl")
    val realFileUrl: String?,
)
