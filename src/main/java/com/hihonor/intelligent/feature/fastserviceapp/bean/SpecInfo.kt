/*
 * Holds optional showMaxCount and specType values, both defaulting to null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecInfo(
    val showMaxCount: Int? = null,
    val specType: String? = null
)
