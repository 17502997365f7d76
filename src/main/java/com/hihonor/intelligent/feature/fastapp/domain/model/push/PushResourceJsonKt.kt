/*
 * Maps a decoded PushResourceJson to a FastApp, filling it from iconInfo and linkInfo.
 */
@file:JvmName("PushResourceJsonKt")

package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp

/**
 * Returns null when iconInfo, iconBaseInfo or serviceId is null; the arguments are positional.
 */
fun PushResourceJson.toDomain(): FastApp? = this.iconInfo?.iconBaseInfo?.serviceId?.let { id ->
    FastApp(
        id,
        "0",
        this.iconInfo?.presentInfo?.iconUrl,
        this.iconInfo?.presentInfo?.cornerMarkLargeUrl,
        this.iconInfo?.presentInfo?.serviceName,
        this.iconInfo?.presentInfo?.brandName,
        "",
        this.linkInfo?.toDomain(),
        null,
        null,
        null,
        "9",
        null,
        null,
        null,
        null,
    )
}
