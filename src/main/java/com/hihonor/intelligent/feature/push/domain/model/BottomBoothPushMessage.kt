package com.hihonor.intelligent.feature.push.domain.model

import unnamed.ea1
import unnamed.ga1

/**
 * bottomBooth推送参数
 * @param contentUrl 推送url
 * @param messageInstanceId 推送id
 * @param extraInfo 额外信息
 */
@ga1(generateAdapter = true)
data class BottomBoothPushMessage(
    @ea1(name = "contentUrl") val contentUrl: String?,
    @ea1(name = "messageInstanceId") val messageInstanceId: String?,
    @ea1(name = "extraInfo") val extraInfo: ExtraInfo?,
)
