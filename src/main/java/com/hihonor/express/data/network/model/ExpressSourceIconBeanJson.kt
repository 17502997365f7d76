/*
 * Describes one courier icon from JSON: download URL, pixel width and height kept as strings, and
 * a tamper signature, all nullable.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 物流公司icon详细信息json类 */
@JsonClass(generateAdapter = true)
data class ExpressSourceIconBeanJson(
    /** 图标下载地址 */
    @field:Json(name = "url")
    var url: String? = null,
    /** 图标宽 单位像素px */
    @field:Json(name = "widthPixels")
    var widthPixels: String? = null,
    /** 图标高 单位像素px */
    @field:Json(name = "heightPixels")
    var heightPixels: String? = null,
    /** 图标防止篡改签名 */
    @field:Json(name = "integritySign")
    var integritySign: String? = null
) {
    /** 仅由图标下载地址计算哈希值 */
    override fun hashCode(): Int {
        // Only url affects the hash; a null url gives 527.
        return 527 + (url?.hashCode() ?: 0)
    }
}
