/*
 * Function record with an optional id, code and name, all null by default.
 */
package com.hihonor.intelligent.feature.memory.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Function(
    val id: Long? = null,
    val code: String? = null,
    val name: String? = null
)
