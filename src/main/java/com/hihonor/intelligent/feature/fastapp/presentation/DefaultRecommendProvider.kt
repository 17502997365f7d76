/*
 * Supplies the tracker from FastAppTracker.getInstance() each time it is invoked.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import unnamed.FastAppTracker

private object DefaultRecommendProvider : () -> FastAppTracker {
    override fun invoke(): FastAppTracker =
        FastAppTracker.getInstance()
}
