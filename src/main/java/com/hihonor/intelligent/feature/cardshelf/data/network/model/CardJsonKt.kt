/*
 * Maps the network CardJson onto the domain Card, passing each value unchanged to the Card
 * constructor.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.hihonor.intelligent.feature.cardshelf.domain.model.Card

/**
 * Only the names change: isDefault becomes default, showUrl becomes showUrls, showImgUrl becomes
 * showImgUrls, and onTouchAddType becomes oneTouchAddType; nulls pass straight through.
 */
fun CardJson.toDomainModel(): Card = Card(
    cardId = cardId,
    type = type,
    size = size,
    default = isDefault,
    showUrls = showUrl,
    showImgUrls = showImgUrl,
    adaptDevices = adaptDevices,
    showPackageName = showPackageName,
    showClassName = showClassName,
    appName = appName,
    appIconUrl = appIconUrl,
    versionCode = versionCode,
    minVersion = minVersion,
    minAndroidApiLevel = minAndroidApiLevel,
    minPlatformVersion = minPlatformVersion,
    previewType = previewType,
    oneTouchAddType = onTouchAddType
)
