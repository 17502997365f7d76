/*
 * Describes one agreement entry: agrType and branchId are required non-null integers, while
 * isAgree is an optional boolean.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AMSSignInfoBean(
    @Json(name = "agrType")
    val agrType: Int,
    @Json(name = "branchId")
    val branchId: Int,
    @Json(name = "isAgree")
    val isAgree: Boolean?
)
