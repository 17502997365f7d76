/*
 * Holds a named privacy item with a description, title, type and risk counts split into total,
 * app, payment and system. Every field is nullable and none has a default.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Privacy(
    val desc: String?,
    val name: String?,
    @Json(name = "risk_num")
    val riskNum: Int?,
    @Json(name = "risk_num_app")
    val riskNumApp: Int?,
    @Json(name = "risk_num_pay")
    val riskNumPay: Int?,
    @Json(name = "risk_num_sys")
    val riskNumSys: Int?,
    val title: String?,
    val type: Int?
) {
    companion object
}
