package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp

/**
 * Each part is optional and defaults to null, so callers must check every one before use.
 */
data class PushFastApp(
    val notificationBarInfo: NotificationBarInfo? = null,
    val fastApp: FastApp? = null,
    val pushMessage: PushMessage?=null
)
