package com.hihonor.intelligent.feature.fastserviceapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FastAppCategory(
    @Json(name = "categoryName") val categoryName: String?,
    @Json(name = "categoryId") val categoryId: String,
    @Json(name = "services") val services: List<FastApp>?
) {
    // Services are summed in, so their order does not affect the hash.
    override fun hashCode(): Int {
        // A null name counts as 0. With no services the hash is 527 * 31 = 16337 plus categoryId's
        // hash, and Int overflow wraps.
        var result = (527 + (categoryName?.hashCode() ?: 0)) * 31 + categoryId.hashCode()
        services?.forEach { result += it.hashCode() }
        return result
    }
}
