/*
 * Holds one required page identifier, read from and written to the JSON field page_id.
 */
package com.hihonor.intelligent.feature.card.presentation.guide.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardsGuidePageIdData(@Json(name = "page_id") val pageId: String)
