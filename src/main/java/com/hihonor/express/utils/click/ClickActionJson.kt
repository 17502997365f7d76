/*
 * Holds the parsed click action: action type, deeplink, optional package and app names, and an SDK
 * action.
 */
package com.hihonor.express.utils.click

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClickActionJson(
    val actionType: String?,
    val deeplink: String?,
    val pkgName: String? = null,
    val appName: String? = null,
    val sdkAction: SdkAction? = null
)
