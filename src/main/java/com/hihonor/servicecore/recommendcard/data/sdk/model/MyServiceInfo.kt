/*
 * Holds one service's four optional text fields and two ints defaulting to 0, with a
 * Moshi-generated JSON adapter.
 */
package com.hihonor.servicecore.recommendcard.data.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyServiceInfo(
    val name: String? = null,
    val serviceType: String? = null,
    val serviceName: String? = null,
    val city: String? = null,
    val widgetType: Int = 0,
    val cardSize: Int = 0
)
