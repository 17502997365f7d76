package com.hihonor.intelligent.feature.search.domain.model

/**
 * A service card that a search result can show: its type and size, and the tile that renders it
 * with the versions that the tile needs.
 */
data class SearchCardInfo(
    val cardType: String?,
    val cardSize: String?,
    val tilePackageName: String?,
    val tileClassName: String?,
    val minVersion: String?,
    val minAndroidApiLevel: String?,
    val minPlatformVersion: String?,
    val tileVersionCode: String?
)
