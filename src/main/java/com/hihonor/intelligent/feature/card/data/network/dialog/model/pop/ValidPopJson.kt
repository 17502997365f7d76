/*
 * Wraps the list of pop entries found under the JSON key popInfo, which is null when the key is
 * missing.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopJson(

    @Json(name = "popInfo")
    val popInfo: List<ValidPopInfoJson>? = null,
)
