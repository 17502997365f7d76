/*
 * Removes a card's cached notify id for the given channel, but only for push or bottom transparent
 * events, matched ignoring case.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import unnamed.NotifyIdUtils

internal suspend fun clearNotifyIdCache(eventType: String, cardId: String, notifyId: String, channel: Int) {
    if (eventType.equals("push_transparent_event", ignoreCase = true) || eventType.equals(
            "bottom_transparent_event",
            ignoreCase = true
        )
    ) {
        NotifyIdUtils.removeNotifyId(cardId, notifyId, channel)
    }
}
