/*
 * Pairs download and liveliness style info; both must be passed, though each is nullable.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdWidgetStyleInfo(
    val download: AdDownloadStyleInfo?,
    val liveliness: AdLivelinessStyleInfo?
)
