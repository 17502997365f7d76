package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import recall.RecallReporter

/**
 * Forwards stat values for recommend-permanent cards to the reporter.
 */
object ExposureStatReporter : (Int, Int, Int?) -> Unit {
    override fun invoke(kind: Int, index: Int, extra: Int?) {
        // Arguments pass through unchanged; extra may be null.
        RecallReporter.getInstance().reportStat(kind, index, extra)
    }
}
