/*
 * Carries the "resourceLibInvokeAdTime" value as a nullable string named invokeAdTime.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InvokeAdConfigModel(@Json(name = "resourceLibInvokeAdTime") val invokeAdTime: String?)
