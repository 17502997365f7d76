/*
 * Adapts BaseWorkSpace.trackFluencyEvent to a callback taking two Longs; only the first value and
 * the constructor flag are passed on, and the second is dropped.
 */
package com.hihonor.intelligent.feature.workspace.presentation.base

class FluencyEventReporter(private val space: BaseWorkSpace, private val flag: Boolean) : (Long, Long) -> Unit {
    override fun invoke(first: Long, second: Long) {
        reportFluency(first, second)
    }

    private fun reportFluency(first: Long, second: Long) {
        space.trackFluencyEvent(first, flag)
    }
}
