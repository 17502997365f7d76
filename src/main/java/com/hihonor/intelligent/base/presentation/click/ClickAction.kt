/*
 * Moshi-mapped click description; its equality compares sdkAction through SdkAction's
 * null-as-empty equals.
 */
package com.hihonor.intelligent.base.presentation.click

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClickAction(
    val actionType: String?,
    val deeplink: String?,
    val pkgName: String? = null,
    val appName: String? = null,
    val sdkAction: SdkAction? = null,
    val isUseLocalWebView: Boolean = false
)
