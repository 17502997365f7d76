/*
 * Moshi-serializable message with source, title, content and an untyped resource list, all
 * nullable and defaulting to null.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ObsMessage(
    @Json(name = "messageSource")
    val messageSource: String? = null,

    @Json(name = "messageTitle")
    val messageTitle: String? = null,

    @Json(name = "messageContent")
    val messageContent: String? = null,

    @Json(name = "resourceList")
    val resourceList: Any? = null,

    )
