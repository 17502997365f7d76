@file:JvmName("SearchLinkListJsonKt")

package com.hihonor.intelligent.feature.search.data.network.model

import com.hihonor.intelligent.feature.search.domain.model.SearchLinkInfo

fun SearchLinkListJson.toDomainModel() = SearchLinkInfo(
    id = id,
    firstId = firstId,
    secondId = secondId,
    location = location,
    linkType = linkType,
    link = link,
    orderId = orderId,
    status = status,
    createTime = createTime,
    createUser = createUser,
    updateTime = updateTime,
    updateUser = updateUser,
    deviceType = deviceType,
    appName = appName,
    pkgName = pkgName,
    minVersionCode = minVersionCode,
    minAndroidApiLevel = minAndroidApiLevel,
    minPlatformVersion = minPlatformVersion,
    parameters = parameters
)
