/*
 * Holds three optional message strings, each null when its key is missing from the JSON.
 */
package com.hihonor.intelligent.feature.person.presentation.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Notify(
    @Json(name="style")
    val style: String? = null,
    @Json(name="messageTitle")
    val messageTitle: String? = null,
    @Json(name="messageContent")
    val messageContent: String? = null
)
