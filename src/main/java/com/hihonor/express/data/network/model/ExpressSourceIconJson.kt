/*
 * Groups the small, medium and large icon beans read from JSON, each nullable.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 物流公司不同尺寸icon对象类 */
@JsonClass(generateAdapter = true)
data class ExpressSourceIconJson(
    /** 小图标 */
    @field:Json(name = "small")
    var small: ExpressSourceIconBeanJson? = null,
    /** 中等图标 */
    @field:Json(name = "medium")
    var medium: ExpressSourceIconBeanJson? = null,
    /** 大图标 */
    @field:Json(name = "large")
    var large: ExpressSourceIconBeanJson? = null
) {
    /** 哈希值只取决于小图标，中、大图标的哈希值被计算后丢弃 */
    override fun hashCode(): Int {
        // The hash depends on small alone, and small's own hash depends only on its url; a missing
        // small gives 527.
        val result = 527 + (small?.hashCode() ?: 0)
        medium?.hashCode()
        large?.hashCode()
        return result
    }
}
