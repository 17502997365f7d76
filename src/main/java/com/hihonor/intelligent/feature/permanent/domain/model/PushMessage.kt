package com.hihonor.intelligent.feature.permanent.domain.model

import recall.eg2
import recall.gg2

/**
 * PushMessage
 *
 * Push推送消息
 */
@gg2(generateAdapter = true)
data class PushMessage(
    @eg2(name = "messageSource")
    val messageSource: String?,
    @eg2(name = "cardTouchMessage")
    val cardTouchMessage: CardTouchMessage?,
)
