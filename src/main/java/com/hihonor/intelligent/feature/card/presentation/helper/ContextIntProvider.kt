/*
 * Returns the int that contextInt computes from the global application context, on each call.
 */
package com.hihonor.intelligent.feature.card.presentation.helper

import unnamed.AppContext
import unnamed.contextInt

internal object ContextIntProvider : () -> Int {
    override fun invoke(): Int {
        return contextInt(AppContext.globalContext)
    }
}
