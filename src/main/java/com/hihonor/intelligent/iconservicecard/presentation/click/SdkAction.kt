/*
 * Describes an SDK action with three required strings: type, appId, path.
 */
package com.hihonor.intelligent.iconservicecard.presentation.click

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SdkAction(
    val type: String,
    val appId: String,
    val path: String,
)
