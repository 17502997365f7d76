/*
 * Inflates resId with no parent, so the root view's layout params are not applied.
 */
package com.hihonor.batterycard.presentation.factory

import android.view.LayoutInflater
import android.view.View

private suspend fun inflateBatteryView(inflater: LayoutInflater, resId: Int): View {
    return inflater.inflate(resId, null, false)
}
