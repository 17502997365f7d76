/*
 * Holds one click action: a required action type, with optional link, package, app, version, SDK
 * parameters and preset id.
 */
package com.hihonor.intelligent.iconservicecard.presentation.click

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClickAction(
    val actionType: String,
    val deepLink: String = "",
    val pkgName: String = "",
    val appName: String = "",
    val minVersionCode: String? = null,
    val parameters: SdkAction? = null,
    val presetId: String? = null,
)
