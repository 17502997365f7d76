/*
 * Two nullable string ids, mediaId and adUnitId, each null when absent.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HapSdkParams(
    val mediaId: String? = null,
    val adUnitId: String? = null
)
