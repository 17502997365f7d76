/*
 * Wraps a nullable list of order items under the JSON key orderInfo.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class OrderInfoBean {
    @field:Json(name = "orderInfo")
    var orderInfo: List<OrderInfoItemBean>? = null
}
