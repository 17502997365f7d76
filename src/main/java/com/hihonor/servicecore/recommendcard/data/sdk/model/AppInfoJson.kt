/*
 * Holds one app's package name, type and reason type, read from JSON through Moshi.
 */
package com.hihonor.servicecore.recommendcard.data.sdk.model

import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at build time; every field may be null.
 */
@JsonClass(generateAdapter = true)
class AppInfoJson(var packageName:String?,var type:String?,var reasonType:String?)
