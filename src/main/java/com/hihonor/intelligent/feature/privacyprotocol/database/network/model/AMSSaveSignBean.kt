/*
 * Wraps an optional list of AMSSignInfoBean entries, carried in JSON under the key agrInfos.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AMSSaveSignBean(
    @Json(name = "agrInfos")
    val signInfo: List<AMSSignInfoBean>?
)
