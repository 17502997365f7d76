/*
 * Removes a cached notify id for a service and card, but only when the event is the
 * push-transparent event.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import unnamed.NotifyIdUtils

internal class ClearNotifyIdCache(
    private val eventName: String,
    private val serviceId: String,
    private val cardId: String,
    private val notifyId: Int
) {
    suspend fun run() {
        // The match ignores case, so "PUSH_TRANSPARENT_EVENT" also triggers removal; any other
        // event name leaves the cache untouched.
        if ("push_transparent_event".equals(eventName, ignoreCase = true)) {
            NotifyIdUtils.removeNotifyId(serviceId, cardId, notifyId)
        }
    }
}
