/*
 * Mutable pair of a package name and its signature message, serialized through a generated Moshi
 * adapter.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppSignMessage(
    var packageName: String,
    var signMessage: String,
)
