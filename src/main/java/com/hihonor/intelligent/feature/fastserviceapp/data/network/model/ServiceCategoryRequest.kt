/*
 * Request body holding one required integer, privacySwitch.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceCategoryRequest(@Json(name = "privacySwitch") val privacySwitch: Int)
