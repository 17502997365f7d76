/*
 * Target of an SDK click action; every property has a default, and type defaults to 0.
 */
package com.hihonor.express.utils.click

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SdkAction(
    val id: String? = null,
    val appId: String? = null,
    val path: String? = null,
    var type: Int = 0
)
