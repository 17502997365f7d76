package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import recall.RecallReporter

/**
 * Forwards stat values for recommend-permanent cards to the reporter.
 */
object ClickStatReporter : (Int, Int, Int?) -> Unit {
    override fun invoke(kind: Int, count: Int, numExtra: Int?) {
        // Arguments pass through unchanged; numExtra may be null.
        RecallReporter.getInstance().reportStat(kind, count, numExtra)
    }
}
