package com.hihonor.intelligent.feature.push.domain.model

import unnamed.ea1
import unnamed.ga1

/**
 * 卡片touch消息参数
 *
 * @param contentUrl 卡片的url
 * @param serviceId 服务id
 */
@ga1(generateAdapter = true)
data class CardTouchMessage(
    @ea1(name = "contentUrl") val contentUrl: String?,
    @ea1(name = "serviceId") val serviceId: String?,
)
