/*
 * Describes one order entry, with merchant name and order id as strings and the card jump
 * parameters as a nested OrderLinkBean object.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OrderInfoItemBean {
    /**
     * 商户名  非必填
     */
    @field:Json(name = "merchant")
    var merchant: String? = null

    /**
     * 订单号  非必填
     */
    @field:Json(name = "orderId")
    var orderId: String? = null

    /**
     *  卡片跳转参数 非必填
     */
    @field:Json(name = "orderLink")
    var orderLink: OrderLinkBean? = null
}
