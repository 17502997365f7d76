package com.hihonor.intelligent.feature.push.domain.model

import unnamed.ea1
import unnamed.ga1

/**
 * 额外信息
 * @param type 类型
 * @param cardParams 卡片信息
 */
@ga1(generateAdapter = true)
data class ExtraInfo(

    @ea1(name = "type") val type: String?,
    @ea1(name = "cardParams") val cardParams: CardParams?,
)
