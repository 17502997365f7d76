/*
 * Pairs a behavior string with a list of dimension conditions, and both default to null.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class QuestionnaireTriggerValue(
    @Json(name = "behavior")
    public val behavior: String? = null,
    @Json(name = "dimensionList")
    public val dimensionList: List<QuestionnaireDimension>? = null,
)
