/*
 * Converts a parsed card entry into SearchCardInfo, copying each value as it is but renaming
 * pkgName, className and versionCode to their tile-prefixed domain fields.
 */
@file:JvmName("SearchCardListJsonKt")

package com.hihonor.intelligent.feature.search.data.network.model

import com.hihonor.intelligent.feature.search.domain.model.SearchCardInfo

fun SearchCardListJson.toDomainModel() = SearchCardInfo(
    cardType = cardType,
    cardSize = cardSize,
    tilePackageName = pkgName,
    tileClassName = className,
    minVersion = minVersion,
    minAndroidApiLevel = minAndroidApiLevel,
    minPlatformVersion = minPlatformVersion,
    tileVersionCode = versionCode
)
