/*
 * Holds two fold settings read from JSON, defaulting to a threshold of 3.0 and a position of 2.1.
 */
package com.hihonor.feed.webview.news

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FoldConfig(
    @Json(name = "foldThreshold")val foldThreshold: Double = 3.0,
    @Json(name = "foldPosition")val foldPosition:Double = 2.1
){

}
