package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppAction

/**
 * 将 [RapidFastAppActionJson] (JSON DTO) 转换为 [FastAppAction] (领域模型)。
 */
fun RapidFastAppActionJson.toDomainModel(): FastAppAction = FastAppAction(
    actionType,
    deeplink,
    appName,
    pkgName,
    minVersionCode,
    minAndroidApiLevel,
    minPlatformVersion,
    parameters?.toDomainModelNew(),
    parameters?.toDomainModel()
)
