/*
 * Carries one nullable integer under the JSON key agrType, null when it is absent or null.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AMSRevokeInfoBean(
    @Json(name = "agrType")
    val agrType: Int?
)
