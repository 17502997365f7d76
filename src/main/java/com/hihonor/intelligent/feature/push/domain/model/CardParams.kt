package com.hihonor.intelligent.feature.push.domain.model

import unnamed.ea1
import unnamed.ga1

/**
 * 卡片参数
 * @param url 卡片url
 */
@ga1(generateAdapter = true)
data class CardParams(
    @ea1(name = "url") val url: String?,
)
