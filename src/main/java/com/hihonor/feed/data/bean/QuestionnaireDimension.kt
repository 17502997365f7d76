/*
 * Holds one questionnaire condition made of a dimension name, an operator string and an Int value,
 * and each of these defaults to null.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class QuestionnaireDimension(
    @Json(name = "dimension")
    public val dimension: String? = null,
    @Json(name = "operator")
    public val operator: String? = null,
    @Json(name = "value")
    public val `value`: Int? = null,
)
