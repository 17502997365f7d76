/*
 * A Moshi JSON model holding a nullable package name and type string.
 */
package com.hihonor.servicecardcenter.feature.recommendcard.data.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AppInfoJson(var packageName: String?, var type: String?)
