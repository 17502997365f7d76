/*
 * Request body that carries an optional list of type strings under the key types.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ConfigRequest(
    @Json(name = "types") val types: List<String>? = null,
)
