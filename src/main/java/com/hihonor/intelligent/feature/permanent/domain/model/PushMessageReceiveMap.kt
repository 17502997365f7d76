package com.hihonor.intelligent.feature.permanent.domain.model

import recall.eg2
import recall.gg2

/**
 * PushMessageReceiveMap
 *
 * 推送广播消息
 */
@gg2(generateAdapter = true)
data class PushMessageReceiveMap(
    @eg2(name = "stage")
    val stage: String? = null,
    @eg2(name = "serviceId")
    val serviceId: String? = null,
    @eg2(name = "cardId")
    val cardId: String? = null,
    @eg2(name = "msgSrc")
    val msgSrc: String? = null,
    @eg2(name = "msgId")
    val msgId: String? = null,
    @eg2(name = "npsUrl")
    val npsUrl: String? = null,
    @eg2(name = "type")
    val type: String? = null,
    @eg2(name = "trackId")
    val trackId: String? = null,
)
