/*
 * Carries a screen height taken from the required JSON key screenHeight.
 */
package com.hihonor.feed.webview.news

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Screen(
    @Json(name = "screenHeight") val height: Double,
) {
}
