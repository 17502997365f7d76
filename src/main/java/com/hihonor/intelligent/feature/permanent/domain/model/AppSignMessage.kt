package com.hihonor.intelligent.feature.permanent.domain.model

import recall.JsonClass

/**
 * The generated adapter requires both fields to be present and non-null.
 */
@JsonClass(generateAdapter = true)
data class AppSignMessage(
    var packageName: String,
    var signMessage: String,
)
