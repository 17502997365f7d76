package com.hihonor.intelligent.feature.search.domain.model

import com.hihonor.intelligent.feature.search.data.network.model.ParametersJson

/**
 * A link that a search result opens, with the app that handles it and the versions that it needs.
 */
data class SearchLinkInfo(
    val id: Int?,
    val firstId: String?,
    val secondId: String?,
    val location: Int?,
    val linkType: String?,
    val link: String?,
    val orderId: Int?,
    val status: Int?,
    val createTime: String?,
    val createUser: String?,
    val updateTime: String?,
    val updateUser: String?,
    val deviceType: Int?,
    val appName: String?,
    val pkgName: String?,
    val minVersionCode: Int?,
    val minAndroidApiLevel: Int?,
    val minPlatformVersion: Int?,
    val parameters: ParametersJson?
)
