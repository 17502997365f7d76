/*
 * Returns the system's scaled touch slop in pixels for the global application context, read again
 * on each call.
 */
package com.hihonor.intelligent.feature.card.presentation.helper

import android.view.ViewConfiguration
import unnamed.AppContext

internal object TouchSlopProvider : () -> Int {
    override fun invoke(): Int {
        return ViewConfiguration.get(AppContext.globalContext).scaledTouchSlop
    }
}
