package com.hihonor.intelligent.feature.cardshelf.data.network.model

import unnamed.RecallAppInfo

/** DTO → Domain */
fun CardShelfRecallAppInfo.toDomainModel(): RecallAppInfo = RecallAppInfo(
    appId = appId,
    appName = appName,
    appIconUrl = appIconUrl,
    appDisplayName = appDisplayName,
    packageName = packageName,
)
