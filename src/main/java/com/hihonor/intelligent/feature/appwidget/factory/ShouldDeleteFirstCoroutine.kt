/*
 * Returns true only when honorCardsSupport reports no support for the provider at the given
 * threshold.
 */
package com.hihonor.intelligent.feature.appwidget.factory

import unnamed.AppContext2

internal fun HiAppWidgetManager.shouldDeleteFirst(
    provider: String,
): Boolean {
    return !honorCardsSupport(
        AppContext2.globalContext,
        provider,
        "121001154"
    )
}
