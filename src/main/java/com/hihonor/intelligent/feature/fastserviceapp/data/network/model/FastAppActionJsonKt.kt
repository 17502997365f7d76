package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppAction
import unnamed.FastAppAction2

/**
 * 将网络数据模型 [FastAppActionJson] 转换为领域模型 [FastAppAction]。
 * parameters 为空时 sdkAction 也为 null。
 */
internal fun FastAppActionJson.toDomainModel(): FastAppAction =
    FastAppAction(
        actionType = actionType,
        deepLink = deepLink,
        appName = appName,
        pkgName = pkgName,
        minVersionCode = minVersionCode,
        minAndroidApiLevel = minAndroidApiLevel,
        minPlatformVersion = minPlatformVersion,
        parameters = parameters?.toDomainModelNew(),
        sdkAction = parameters?.toDomainModel()
    )

/**
 * 将 [FastAppAction2] 转换回网络数据模型 [FastAppActionJson]。
 */
internal fun FastAppAction2.toOriginData(): FastAppActionJson =
    FastAppActionJson(
        actionType = this.actionType(),
        deepLink = this.deepLink(),
        appName = this.appName(),
        pkgName = this.pkgName(),
        minVersionCode = this.minVersionCode(),
        minAndroidApiLevel = this.minAndroidApiLevel(),
        minPlatformVersion = this.minPlatformVersion(),
        parameters = this.parameters()?.toOriginData(),
    )
