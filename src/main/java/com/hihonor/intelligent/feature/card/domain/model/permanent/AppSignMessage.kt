/*
 * Pairs a package name with its sign message, and Moshi generates the JSON adapter for it.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppSignMessage(
    val packageName: String,
    val signMessage: String,
)
