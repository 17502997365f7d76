/*
 * Envelope that puts any payload under the single JSON key data.
 */
package com.hihonor.feed.webview.news

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedJsEntry<T>(@Json(name = "data") val data: T)
