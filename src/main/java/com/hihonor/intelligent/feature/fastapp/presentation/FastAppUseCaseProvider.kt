/*
 * Singleton function that returns FastAppTracker.getInstance() on each call.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import unnamed.FastAppTracker

internal object FastAppUseCaseProvider : () -> FastAppTracker {
    override fun invoke(): FastAppTracker {
        return FastAppTracker.getInstance()
    }

}
