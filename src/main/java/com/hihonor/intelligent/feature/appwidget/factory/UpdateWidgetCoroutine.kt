/*
 * Suspending wrapper that can first wait 100 ms without blocking the thread, then forwards its
 * arguments to updateWidget.
 */
package com.hihonor.intelligent.feature.appwidget.factory

import kotlinx.coroutines.delay
import unnamed.CardInfo3

suspend fun HiAppWidgetManager.updateWidgetCoroutine(
    shouldDelay: Boolean,
    floorName: String,
    card: CardInfo3?,
    isNeedRemoveWidget: Boolean,
) {
    if (shouldDelay) {
        delay(100L)
    }
    updateWidget(floorName, card, isNeedRemoveWidget)
}
